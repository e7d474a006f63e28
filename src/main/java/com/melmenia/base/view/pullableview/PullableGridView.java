/*
 * GridView that reports to a pull-to-refresh container whether it is scrolled fully to either end.
 */
package com.melmenia.base.view.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可以放进PullToRefreshLayout的GridView：到顶时可下拉，到底时可上拉。
 */
public class PullableGridView extends GridView implements Pullable {

    public PullableGridView(Context context) {
        super(context);
    }

    public PullableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        // True when there are no items, or when the first item is shown and its top edge is not
        // above the grid's top edge.
        return getCount() == 0
                || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean canPullUp() {
        // True when there are no items, or when the last item is shown and its bottom edge fits
        // within the measured height.
        return getCount() == 0
                || (getLastVisiblePosition() == getCount() - 1
                && getChildAt(getChildCount() - 1).getBottom() <= getMeasuredHeight());
    }
}
