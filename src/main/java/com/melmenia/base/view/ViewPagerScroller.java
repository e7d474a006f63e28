/*
 * Scroller that gives every scroll a fixed 800 ms duration: both startScroll overloads forward to
 * the five-argument base method with DURATION, so any duration a caller passes is dropped.
 */
package com.melmenia.base.view;

import android.content.Context;
import android.widget.Scroller;

/**
 * 放慢ViewPager翻页的滚动器：用反射换掉ViewPager的mScroller后，每次翻页都用固定的时长。
 */
public class ViewPagerScroller extends Scroller {
    private static final int DURATION = 800;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
