/*
 * Static wrappers that forward info and error messages unchanged to android.util.Log.
 */
package com.melmenia.party;

import android.util.Log;

/**
 * 日志工具，输出到 logcat
 */
public class Logger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
