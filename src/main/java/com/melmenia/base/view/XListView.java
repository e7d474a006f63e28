/*
 * Pull-to-refresh and load-more list. Dragging down at the top grows a zero-height header row; on
 * release it either holds the header at refreshHeight and calls onRefresh, or collapses it.
 * Load-more fires when scrolling stops with the last row shown, or when the footer is tapped. The
 * owner must call stopRefresh or stopLoadMore when done, because the refreshing and loading flags
 * block new requests until then.
 */
package com.melmenia.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部加载更多的ListView。
 * 刷新用的头部是列表的第0行（高度随下拉变化），所以点击位置要减一；
 * “加载更多”的底部由addLoadMore/removeLoadMore加上或去掉。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private final TextView header, footer;
    /**
     * Pull distance a release must reach to refresh: 60 dp, e.g. 120 px at density 2.
     */
    private final int refreshHeight;
    private float lastY = -1;
    /**
     * footerAdded keeps addLoadMore and removeLoadMore from adding or removing the footer twice.
     */
    private boolean refreshing, loading, footerAdded;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        header = tip("下拉刷新");
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Non-selectable and zero height, so it stays invisible until a pull resizes it.
        addHeaderView(header, null, false);
        footer = tip("加载更多");
        footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshHeight));
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setOnScrollListener(this);
    }

    private TextView tip(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(Color.GRAY);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
        header.setText("下拉刷新");
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("加载更多");
    }

    public void addLoadMore() {
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer, null, false);
        }
    }

    public void removeLoadMore() {
        if (footerAdded) {
            footerAdded = false;
            removeFooterView(footer);
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        // Clamped because an upward drag can push the computed height below zero.
        lp.height = Math.max(0, height);
        header.setLayoutParams(lp);
    }

    private void startLoadMore() {
        if (footerAdded && !loading && !refreshing && listener != null) {
            loading = true;
            footer.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int h = header.getLayoutParams().height;
                // Handles the move only at the top of the list and only while the header is open
                // or the finger moves down, so an open header shrinks again on an upward drag.
                // Dividing by 1.8 damps the pull: a 90 px move adds 50 px of header.
                if (!refreshing && getFirstVisiblePosition() == 0 && (h > 0 || dy > 0)) {
                    setHeaderHeight((int) (h + dy / 1.8f));
                    header.setText(h >= refreshHeight ? "松开刷新数据" : "下拉刷新");
                    setSelection(0);
                    // Returns without calling super so the list itself does not scroll while the
                    // header is being pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing && header.getLayoutParams().height > 0) {
                    if (header.getLayoutParams().height >= refreshHeight && listener != null) {
                        refreshing = true;
                        header.setText("正在刷新...");
                        setHeaderHeight(refreshHeight);
                        listener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    // Turning the release into a cancel keeps the base list from treating the end
                    // of a pull as a click on a row.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and any footer, so this fires when the list comes to rest
        // with its final row in view.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
