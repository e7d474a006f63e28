/*
 * Shows or hides the soft keyboard for an EditText through the InputMethodManager system service.
 */
package com.melmenia.base.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class DLKeyBoardUtil {

    public static void openKeybord(EditText editText, Context context) {
        // Focus is requested first, because the input method only opens for the focused view.
        editText.requestFocus();
        imm(context).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeKeybord(EditText editText, Context context) {
        // The view's window token is used, so the view must be attached to a window. Flag 0 hides
        // the keyboard unconditionally.
        imm(context).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
