/*
 * Shows a short or long toast, and does nothing when the context or the text is null.
 */
package com.melmenia.base.util;

import android.content.Context;
import android.widget.Toast;

public class DLToastUtil {

    public static void showToastShort(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    // 回调可能在界面离开后才到，内容也可能为空
    private static void show(Context context, String text, int duration) {
        if (context != null && text != null) {
            Toast.makeText(context, text, duration).show();
        }
    }
}
