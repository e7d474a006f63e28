/*
 * Opens a file in another installed app. It builds an ACTION_VIEW intent with the file's Uri and a
 * MIME type looked up by lowercase extension. When no app can handle the intent, a short toast
 * appears instead of an exception.
 */
package com.melmenia.base.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 用手机上的其他应用打开文件。
 */
public class DLCallOtherOpeanFile {

    /**
     * Keys are lowercase extensions without the dot, which is the form DLFileUtil.getExtension
     * returns. The first matching row wins.
     */
    private static final String[][] MIME = {
            {"doc", "application/msword"},
            {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {"xls", "application/vnd.ms-excel"},
            {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {"ppt", "application/vnd.ms-powerpoint"},
            {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {"pdf", "application/pdf"},
            {"txt", "text/plain"},
            {"png", "image/png"}, {"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"}, {"gif", "image/gif"},
            {"mp3", "audio/mpeg"}, {"mp4", "video/mp4"},
            {"zip", "application/zip"}, {"rar", "application/x-rar-compressed"},
    };

    public static void openFile(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from a Context that is not an activity, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), getMimeType(file.getName()));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DLToastUtil.showToastShort(context, "没有可以打开该文件的应用");
        }
    }

    private static String getMimeType(String name) {
        // For example, "Report.PDF" gives "pdf", which maps to application/pdf.
        String ext = DLFileUtil.getExtension(name);
        for (String[] m : MIME) {
            if (m[0].equals(ext)) {
                return m[1];
            }
        }
        // An unknown or missing extension gives a wildcard type, so the system can offer any
        // viewer.
        return "*/*";
    }
}
