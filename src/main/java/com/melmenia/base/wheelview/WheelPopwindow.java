/*
 * Base bottom picker window. The constructor builds a button bar above a row of equally wide
 * WheelViews and routes both buttons to onClick, which calls the subclass's onSure only for the
 * confirm button and then dismisses the window in either case. Subclasses get the wheels with no
 * adapter from this constructor and must give each one an adapter in their own constructor.
 */
package com.melmenia.base.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 底部弹出的滚轮选择窗口：上面一栏“取消”“确定”，下面并排若干个WheelView。
 * 点“确定”时由子类把选中的值交给它的监听器，两个按钮都会关闭窗口。
 */
abstract class WheelPopwindow extends PopupWindow implements View.OnClickListener {
    protected final Context context;
    /**
     * Created here from left to right; subclasses reach each wheel by its position in this array.
     */
    protected final WheelView[] wheels;
    private final TextView btnSure;

    WheelPopwindow(Context context, int wheelCount) {
        super(context);
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView btnCancel = button("取消", 0xFF999999);
        btnSure = button("确定", 0xFFD8251D);
        bar.addView(btnCancel);
        // A zero-width, weight-1 spacer pushes the confirm button to the right end of the bar.
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(btnSure);
        root.addView(bar);
        LinearLayout row = new LinearLayout(context);
        wheels = new WheelView[wheelCount];
        for (int i = 0; i < wheelCount; i++) {
            wheels[i] = new WheelView(context);
            // Width 0 with weight 1 gives every wheel the same share of the row.
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setAnimationStyle(android.R.style.Animation_InputMethod);
    }

    private TextView button(String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setOnClickListener(this);
        return tv;
    }

    @Override
    public void onClick(View v) {
        // Compared by identity, so any other clicked view, here only the cancel button, just
        // dismisses.
        if (v == btnSure) {
            onSure();
        }
        dismiss();
    }

    /** 点“确定”时调用 */
    protected abstract void onSure();
}
