/*
 * Wraps one scrollable child (the first child from XML, which must implement Pullable) between a
 * header and a footer added in code. dispatchTouchEvent takes over a vertical drag once the child
 * says it can be pulled that way. The drag moves pullDownY or pullUpY, and onLayout shifts all
 * three children by their sum. Releasing past dist calls the listener and holds the tip open until
 * refreshFinish or loadmoreFinish. Those show the result for a second and then animate back to
 * rest. State decides which text is shown and whether a new pull may start.
 */
package com.melmenia.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmenia.base.view.pullableview.Pullable;

/**
 * 下拉刷新、上拉加载的布局：包住一个实现了Pullable的子控件（在xml中写），
 * 头部和底部的提示在代码里加上。下拉超过刷新距离松开调用onRefresh，上拉调用onLoadMore，
 * 结束后由refreshFinish/loadmoreFinish收回。
 */
public class PullToRefreshLayout extends RelativeLayout {
    /**
     * Result code for refreshFinish and loadmoreFinish. Any other value shows the failure text.
     */
    public static final int SUCCEED = 0;

    /**
     * INIT is at rest or pulled below the threshold. The RELEASE_ states are past the threshold.
     * REFRESHING and LOADING wait for a finish call. DONE shows the result for one second.
     */
    private static final int INIT = 0, RELEASE_TO_REFRESH = 1, REFRESHING = 2,
            RELEASE_TO_LOAD = 3, LOADING = 4, DONE = 5;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener listener;
    private int state = INIT;
    /**
     * pullDownY is never negative and pullUpY is never positive. downY is the press position used
     * for the slop test, and lastY is the previous move position used for deltas.
     */
    private float pullDownY, pullUpY, lastY, downY;
    private boolean pulling, pullingDown;
    /**
     * The pull distance needed to trigger an action. It is also the height of the header and
     * footer.
     */
    private final float dist;
    private final int slop;
    private View content;
    private TextView header, footer;
    private ValueAnimator animator;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dist = 60 * getResources().getDisplayMetrics().density;
        // Movement smaller than the touch slop from the press point stays with the child as a tap
        // or scroll.
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The XML child must be at index 0. The two tips are added after it, at indexes 1 and 2.
        content = getChildAt(0);
        header = addTip("下拉刷新");
        footer = addTip("上拉加载更多");
    }

    private TextView addTip(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(Color.GRAY);
        tv.setGravity(Gravity.CENTER);
        // The tips are dist high, so a tip is fully revealed exactly when the threshold is
        // reached.
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, (int) dist));
        return tv;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        // A positive offset moves the content down and reveals the header above it. A negative
        // offset reveals the footer below. At 0 both tips sit just outside the layout's bounds.
        int off = (int) (pullDownY + pullUpY);
        int ch = content.getMeasuredHeight();
        header.layout(0, off - header.getMeasuredHeight(), w, off);
        content.layout(0, off, w, off + ch);
        footer.layout(0, off + ch, w, off + ch + footer.getMeasuredHeight());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The cast fails unless the content child implements Pullable.
        Pullable pullable = (Pullable) content;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts as not pulling, with both reference points at the press
                // position.
                downY = lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The finger delta is halved, so the content moves half as far as the finger. A
                // 40px drag gives a 20px offset.
                float dy = (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                // A pull starts only at rest, beyond the slop from the press, and in a direction
                // the child allows. No new pull can start while refreshing, loading or showing a
                // result.
                if (!pulling && state == INIT && Math.abs(ev.getY() - downY) > slop
                        && (dy > 0 ? pullable.canPullDown() : dy < 0 && pullable.canPullUp())) {
                    pulling = true;
                    pullingDown = dy > 0;
                    // A CANCEL is sent to the children so they drop their own scroll or press
                    // handling once the layout takes over the gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (!pulling) {
                    break;
                }
                if (pullingDown) {
                    // Clamped at 0, so dragging back past the start stops at rest instead of
                    // reversing. The tip text is updated on every move.
                    pullDownY = Math.max(0, pullDownY + dy);
                    setState(pullDownY >= dist ? RELEASE_TO_REFRESH : INIT);
                } else {
                    // Mirror of the downward case: the upward offset is clamped at 0 from the
                    // other side.
                    pullUpY = Math.min(0, pullUpY + dy);
                    setState(-pullUpY >= dist ? RELEASE_TO_LOAD : INIT);
                }
                requestLayout();
                // Move events are consumed while pulling, so the child never sees them.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture that never became a pull goes to the children as usual.
                if (!pulling) {
                    break;
                }
                pulling = false;
                if (state == RELEASE_TO_REFRESH) {
                    setState(REFRESHING);
                    // The header stays open at exactly dist while the refresh runs.
                    animateTo(dist, 0);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    setState(LOADING);
                    // The footer stays open at -dist while loading.
                    animateTo(0, -dist);
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                } else {
                    // A release below the threshold simply springs back to rest.
                    animateTo(0, 0);
                }
                return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** 刷新结束，result为SUCCEED即成功，否则失败；没在刷新时什么也不做 */
    public void refreshFinish(int result) {
        // Ignored unless a refresh is in progress, so a late or repeated call changes nothing.
        if (state == REFRESHING) {
            header.setText(result == SUCCEED ? "刷新成功" : "刷新失败");
            finish();
        }
    }

    /** 加载结束，result为SUCCEED即成功，否则失败；没在加载时什么也不做 */
    public void loadmoreFinish(int result) {
        if (state == LOADING) {
            footer.setText(result == SUCCEED ? "加载成功" : "加载失败");
            finish();
        }
    }

    private void finish() {
        // DONE blocks new pulls, which need INIT, while the result text is shown.
        state = DONE;
        // After 1000ms the tips go back to their idle text and the offsets animate to 0.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(INIT);
                animateTo(0, 0);
            }
        }, 1000);
    }

    private void setState(int s) {
        state = s;
        // DONE has no case, so the tips keep showing the result text.
        switch (s) {
            case INIT:
                header.setText("下拉刷新");
                footer.setText("上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                header.setText("释放立即刷新");
                break;
            case REFRESHING:
                header.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                footer.setText("释放立即加载");
                break;
            case LOADING:
                footer.setText("正在加载...");
                break;
        }
    }

    private void animateTo(final float down, final float up) {
        // Any running animation is cancelled so two animators don't write the offsets at once. The
        // new one starts from wherever the old one stopped.
        if (animator != null) {
            animator.cancel();
        }
        // Start values are captured once. As f runs from 0 to 1 over 200ms, a move from 60 to 0
        // passes 30 at f=0.5.
        final float fromDown = pullDownY, fromUp = pullUpY;
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                float f = (Float) a.getAnimatedValue();
                pullDownY = fromDown + (down - fromDown) * f;
                pullUpY = fromUp + (up - fromUp) * f;
                // The offsets only take effect in onLayout, so every frame needs a new layout
                // pass.
                requestLayout();
            }
        });
        animator.start();
    }
}
