/*
 * Wheel adapter over a fixed String array. Filled and empty slots are both built by textView, so a
 * blank slot has the same styling and padding as a filled one.
 */
package com.melmenia.base.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字数组的滚轮适配器：每一项是一个居中的TextView。
 */
public class ArrayWheelAdapter implements WheelViewAdapter {
    private final Context context;
    private final String[] items;
    private final DataSetObservable observable = new DataSetObservable();

    public ArrayWheelAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // index must be within the array; WheelView calls this only for in-range positions.
        return textView(convertView, items[index]);
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return textView(convertView, "");
    }

    private TextView textView(View convertView, String text) {
        // Reuses a TextView passed in; WheelView passes null, so each call builds a new view.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        tv.setText(text);
        tv.setTextColor(0xFF333333);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setGravity(Gravity.CENTER);
        tv.setMaxLines(1);
        // 10 dp padding on each side, e.g. 20 px at density 2.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
