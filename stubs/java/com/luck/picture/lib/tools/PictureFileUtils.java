// Stand-in for PictureSelector 2's PictureFileUtils (com.luck.picture.lib.tools): the cache folder that holds the copies
// of picked content:// items, and deleteCacheDirFile, which empties it.
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public class PictureFileUtils {
    public static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), "picture_selector");
    }

    public static void deleteCacheDirFile(Context context) {
        File[] files = getCacheDir(context).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
