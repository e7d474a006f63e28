// Stand-in for PictureSelector 2's PictureSelector (com.luck.picture.lib) over the device's own gallery and camera:
// openGallery/openCamera start a selection whose forResult sends the system's picker or camera intent;
// obtainMultipleResult turns the returned Intent into LocalMedia (content:// items are copied to the cache dir);
// the external preview calls open ACTION_VIEW on the media.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    private static Context appContext;
    private static int lastMimeType;
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, true);
    }

    static void started(Activity activity, int mimeType) {
        appContext = activity.getApplicationContext();
        lastMimeType = mimeType;
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> list = new ArrayList<LocalMedia>();
        if (data == null) {
            return list;
        }
        List<Uri> uris = new ArrayList<Uri>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // Unlike PictureSelector, this needs forResult to have run in this process first, since
        // appContext is set only there.
        ContentResolver resolver = appContext.getContentResolver();
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            try {
                String type = "file".equals(uri.getScheme()) ? null : typeOf(resolver, uri);
                String path = "file".equals(uri.getScheme()) ? uri.getPath() : copy(resolver, uri, type, i);
                if (type == null) {
                    type = URLConnection.guessContentTypeFromName(path);
                }
                if (type == null) {
                    type = lastMimeType == PictureMimeType.ofVideo() ? "video/mp4" : "image/jpeg";
                }
                LocalMedia media = new LocalMedia();
                media.setPath(path);
                media.setPictureType(type);
                list.add(media);
            } catch (Exception e) {
                Log.e("PictureSelector", "cannot read " + uri, e);
            }
        }
        return list;
    }

    private static String typeOf(ContentResolver resolver, Uri uri) {
        try {
            return resolver.getType(uri);
        } catch (Exception e) {
            return null;
        }
    }

    private static String copy(ContentResolver resolver, Uri uri, String type, int index) throws Exception {
        String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        if (ext == null) {
            ext = lastMimeType == PictureMimeType.ofVideo() || (type != null && type.startsWith("video")) ? "mp4" : "jpg";
        }
        File dir = PictureFileUtils.getCacheDir(appContext);
        dir.mkdirs();
        File file = new File(dir, "picture_" + System.currentTimeMillis() + "_" + index + "." + ext);
        InputStream in = resolver.openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } finally {
            out.close();
            in.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * Opens the system viewer on one item, not PictureSelector's own swipeable preview of the
     * list.
     */
    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        view(medias.get(position).getPath(), "image/*");
    }

    public void externalPictureVideo(String path) {
        view(path, "video/*");
    }

    public void externalPictureAudio(String path) {
        view(path, "audio/*");
    }

    private void view(String path, String type) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), type));
    }
}
