/*
 * Bottom-anchored popup showing a caller-supplied view at full width. It closes on an outside
 * touch or when dismiss() is called.
 */
package com.melmenia.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 从屏幕底部弹出的窗口，内容是调用者给的View；点窗口外面或调用dismiss()关闭。
 */
public class ShareBottomPopupDialog extends PopupWindow {

    public ShareBottomPopupDialog(Context context, View contentView) {
        // Full width, with height wrapping the content. Focusable, so the popup takes input focus
        // and the back key closes it.
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, together with setOutsideTouchable(true), is what lets touches
        // outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        // Uses the platform's input-method animation, so the popup slides in from the bottom like
        // a keyboard.
        setAnimationStyle(android.R.style.Animation_InputMethod);
    }

    public void showPopup(View parent) {
        // Placed at the bottom of the parent's window with no offset. The parent is only used to
        // find that window.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
