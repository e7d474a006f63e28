// Stand-in for the support library's android.support.v4.widget.SwipeRefreshLayout (served only by Google's repository):
// a FrameLayout around one content view; pulling down past a threshold while the content cannot scroll up calls
// onRefresh, and a spinner shows while refreshing.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final int touchSlop;
    private final float threshold;
    private OnRefreshListener listener;
    private ProgressBar spinner;
    private boolean refreshing;
    private boolean dragging;
    private float startY;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 64 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        spinner = new ProgressBar(getContext());
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (spinner != null) {
            spinner.setVisibility(refreshing ? VISIBLE : GONE);
        }
    }

    private boolean canChildScrollUp() {
        View content = getChildAt(0);
        return content != null && content != spinner && content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging && isEnabled() && !refreshing
                && ev.getY() - startY > touchSlop && !canChildScrollUp()) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - startY;
        View content = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && isEnabled() && !refreshing && dy > touchSlop && !canChildScrollUp()) {
                    dragging = true;
                }
                if (dragging && content != spinner) {
                    // Here the content view itself moves with the finger, by half the distance; in
                    // the support library the content stays put and only the spinner circle moves
                    // down.
                    content.setTranslationY(Math.max(0, dy / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    content.setTranslationY(0);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy > threshold) {
                        setRefreshing(true);
                        if (listener != null) {
                            // Here the listener is called at once on release; the support library
                            // calls onRefresh only after the spinner's animation to its refresh
                            // position has ended.
                            listener.onRefresh();
                        }
                    }
                }
                break;
        }
        return true;
    }
}
