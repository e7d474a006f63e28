/*
 * Measures and empties the app's internal and external cache directories. Sizes come from a
 * recursive sum of file lengths and are shown as text with a binary unit. Clearing deletes
 * everything inside both directories but keeps the directories themselves.
 */
package com.melmenia.base.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小与清除：内部缓存目录和外部缓存目录。
 */
public class CacheUtil {

    public static String getTotalCacheSize(Context context) throws Exception {
        // getExternalCacheDir() can be null when external storage is unavailable. getFolderSize
        // treats null as 0 bytes.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // listFiles() returns null for a plain file, and that case counts as the file's own
        // length.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File f : children) {
            size += getFolderSize(f);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // A null directory, or a plain file, has no children, so the recursion stops there.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            // Children are emptied first, because delete() only removes a directory once it is
            // empty. The boolean result of delete() is not checked.
            deleteContents(f);
            f.delete();
        }
    }

    /** 如 "0.0B"、"12.5KB"、"1.2MB" */
    private static String formatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int i = 0;
        // Divides by 1024 until the value drops below 1024 or reaches TB. For example, 1536 bytes
        // becomes 1.5 and gives "1.5KB", and 0 gives "0.0B". Locale.US keeps '.' as the decimal
        // separator.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[i]);
    }
}
