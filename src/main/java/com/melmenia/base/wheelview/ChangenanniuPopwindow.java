/*
 * Single-wheel picker over the two fixed gender labels; onSure passes the text at the wheel's
 * current position to the listener, if one is set.
 */
package com.melmenia.base.wheelview;

import android.content.Context;

import com.melmenia.base.wheelview.adapter.ArrayWheelAdapter;

/**
 * 性别（男/女）选择窗口：一个滚轮，点“确定”把选中的文字交给OnAddressCListener。
 */
public class ChangenanniuPopwindow extends WheelPopwindow {
    private static final String[] ITEMS = {"男", "女"};
    private OnAddressCListener listener;

    public ChangenanniuPopwindow(Context context) {
        super(context, 1);
        wheels[0].setViewAdapter(new ArrayWheelAdapter(context, ITEMS));
    }

    public void setAddresskListener(OnAddressCListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSure() {
        if (listener != null) {
            // The wheel keeps its position within the range of ITEMS, so this index is always
            // valid.
            listener.onClick(ITEMS[wheels[0].getCurrentItem()]);
        }
    }

    public interface OnAddressCListener {
        void onClick(String value);
    }
}
