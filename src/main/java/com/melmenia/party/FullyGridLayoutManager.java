/*
 * Passes span count, orientation and the reverse flag straight to GridLayoutManager and adds
 * nothing else.
 */
package com.melmenia.party;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 网格布局管理器（选图九宫格用）
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
