/*
 * Measures the grid against an AT_MOST height of Integer.MAX_VALUE >> 2, which is large but still
 * fits MeasureSpec's size bits, so the grid takes the full height of all its rows and can sit
 * inside a scrolling parent.
 */
package com.melmenia.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在ScrollView里也能显示全部行的GridView：高度按所有行来量，自身不再滚动。
 */
public class XianshiGridView extends GridView {

    public XianshiGridView(Context context) {
        super(context);
    }

    public XianshiGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
