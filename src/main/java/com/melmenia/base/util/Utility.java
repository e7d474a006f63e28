/*
 * Sizes a ListView inside a ScrollView to the full height of all its items, so the outer view does
 * the scrolling.
 */
package com.melmenia.base.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Utility {

    /** ScrollView 里的 ListView：高度设为全部条目之和 */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int width = listView.getWidth();
        // Before the first layout the width is 0, so items are then measured with an unspecified
        // width. Otherwise AT_MOST lets text wrap at the list's width.
        int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A new item view is built for each row with no recycling, so the cost grows with the
            // item count.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            total += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers fall only between items, so n items have n-1 dividers. For example, 3 items of
        // 50px each, a 1px divider and no padding give 152px.
        params.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }
}
