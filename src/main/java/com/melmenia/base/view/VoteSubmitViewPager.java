/*
 * ViewPager whose page changes only through code such as setCurrentItem: both touch hooks return
 * false, so it never intercepts touches meant for its pages and never consumes a touch itself,
 * which leaves swiping inert.
 */
package com.melmenia.base.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 答题用的ViewPager：不能用手指滑动翻页，只能通过按钮（setCurrentItem）切换题目。
 */
public class VoteSubmitViewPager extends ViewPager {

    public VoteSubmitViewPager(Context context) {
        super(context);
    }

    public VoteSubmitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
