// Stand-in for PictureSelector 2's PictureSelectionModel (com.luck.picture.lib): the chainable selection settings the app
// calls (only the mime type and max count matter: the system picker neither crops nor compresses) and forResult, which
// starts the system's picker (ACTION_GET_CONTENT, several items when max > 1) or camera for the request code.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureMimeType;

public class PictureSelectionModel {
    private final Activity activity;
    private final int mimeType;
    private final boolean camera;
    private int maxSelectNum = 9;

    PictureSelectionModel(Activity activity, int mimeType, boolean camera) {
        this.activity = activity;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /**
     * These crop and compress setters ignore their arguments, while the library's own picker crops
     * and compresses when asked.
     */
    public PictureSelectionModel compressGrade(int grade) { return this; }

    public PictureSelectionModel enableCrop(boolean enable) { return this; }

    public PictureSelectionModel compress(boolean compress) { return this; }

    public PictureSelectionModel compressMode(int mode) { return this; }

    public PictureSelectionModel withAspectRatio(int x, int y) { return this; }

    public PictureSelectionModel freeStyleCropEnabled(boolean enabled) { return this; }

    public PictureSelectionModel circleDimmedLayer(boolean circle) { return this; }

    public PictureSelectionModel showCropFrame(boolean show) { return this; }

    public PictureSelectionModel showCropGrid(boolean show) { return this; }

    public PictureSelectionModel openClickSound(boolean sound) { return this; }

    public PictureSelectionModel rotateEnabled(boolean enabled) { return this; }

    public PictureSelectionModel scaleEnabled(boolean enabled) { return this; }

    /**
     * The library opens its own picker and enforces maxSelectNum. Here the system picker or camera
     * answers, and maxSelectNum only switches on multiple choice, with no upper limit.
     */
    public void forResult(int requestCode) {
        Intent intent;
        if (camera) {
            intent = new Intent(mimeType == PictureMimeType.ofVideo() ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
            if (mimeType == PictureMimeType.ofImage()) {
                intent.setType("image/*");
            } else if (mimeType == PictureMimeType.ofVideo()) {
                intent.setType("video/*");
            } else {
                intent.setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            }
            if (maxSelectNum > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        }
        PictureSelector.started(activity, mimeType);
        activity.startActivityForResult(intent, requestCode);
    }
}
