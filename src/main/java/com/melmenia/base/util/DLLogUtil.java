/*
 * Thin wrappers around android.util.Log with caller-supplied tags.
 */
package com.melmenia.base.util;

import android.util.Log;

public class DLLogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void printErrorMessage(Exception e) {
        // String.valueOf turns a null message into the text "null". The exception is passed along
        // so its stack trace is logged.
        Log.e("DLLogUtil", String.valueOf(e.getMessage()), e);
    }
}
