/*
 * Single-wheel picker over a fixed list of education levels; onSure passes the text at the wheel's
 * current position to the listener, if one is set.
 */
package com.melmenia.base.wheelview;

import android.content.Context;

import com.melmenia.base.wheelview.adapter.ArrayWheelAdapter;

/**
 * 学历选择窗口：一个滚轮，点“确定”把选中的文字交给OnAddressCListener。
 */
public class ChangeXueliPopwindow extends WheelPopwindow {
    private static final String[] ITEMS = {"初中", "高中", "中专", "大专", "本科", "硕士", "博士"};
    private OnAddressCListener listener;

    public ChangeXueliPopwindow(Context context) {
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
