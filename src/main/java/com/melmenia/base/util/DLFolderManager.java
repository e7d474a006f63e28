/*
 * Builds the per-user download directory under the app's own files area. It falls back to internal
 * storage when external storage is unavailable.
 */
package com.melmenia.base.util;

import android.content.Context;

import com.melmenia.party.App;

import java.io.File;

/**
 * 应用使用的目录，在应用自己的外部文件目录下（不可用时用内部目录）。
 */
public class DLFolderManager {

    /** 某个用户的下载目录，没有则创建；uid 为空时用 "guest" */
    public static File getFileFolderForUser(String uid) {
        Context context = App.getContext();
        // getExternalFilesDir returns null when external storage is unavailable.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        // For example, uid "42" gives root/download/42. A null uid shares the guest folder.
        File dir = new File(root, "download" + File.separator + (uid == null ? "guest" : uid));
        // mkdirs() returns false when the directory already exists. Its result is ignored either
        // way.
        dir.mkdirs();
        return dir;
    }
}
