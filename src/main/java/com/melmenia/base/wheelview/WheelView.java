/*
 * Vertical picker that draws a column of item views built around currentItem and shifts it by
 * offset, the pixel drift from the centred position. Drags feed doScroll directly. Flings and
 * snapping run the Scroller through the animator Runnable, which feeds doScroll each frame and
 * calls justify once the scroller stops. doScroll turns whole item heights of drift into position
 * changes; setCurrentItem notifies listeners and drops the built items so that onDraw rebuilds
 * them.
 */
package com.melmenia.base.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.melmenia.base.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直的滚轮选择器：条目由WheelViewAdapter给出，手指拖动或快速滑动后停在某一项上，
 * 中间一行是当前项，当前项改变时通知OnWheelChangedListener。
 */
public class WheelView extends View {
    private WheelViewAdapter adapter;
    private int currentItem;
    private static final int VISIBLE_ITEMS = 5;
    private int itemHeight;
    /**
     * Positive drift moves the content down toward earlier items; doScroll keeps its size below
     * one item height.
     */
    private float offset;
    /**
     * Scroller Y value already applied; reset to 0 before every fling or startScroll because both
     * start at 0.
     */
    private int lastScrollY;
    private LinearLayout itemsLayout;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final Scroller scroller;
    private final GestureDetector detector;
    private final Paint linePaint = new Paint();
    private final GradientDrawable topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0xEEFFFFFF, 0x00FFFFFF});
    private final GradientDrawable bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
            new int[]{0xEEFFFFFF, 0x00FFFFFF});

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops any fling or snap so the finger takes over the wheel at once.
                scroller.forceFinished(true);
                removeCallbacks(animator);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the old position minus the new one, so negating it gives the
                // finger's downward movement.
                doScroll(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
                postOnAnimation(animator);
                return true;
            }
        });
        detector.setIsLongpressEnabled(false);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(2);
    }

    /** 滚动和吸附的动画：跟着scroller走，停下后对齐到最近的一项 */
    private final Runnable animator = new Runnable() {
        @Override
        public void run() {
            // Applies only the change since the last frame; after the scroller stops, justify
            // either ends the motion or starts a snap that runs through here again.
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                doScroll(y - lastScrollY);
                lastScrollY = y;
                postOnAnimation(this);
            } else {
                justify();
            }
        }
    };

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        // Resets position and drift without calling listeners, so callers that depend on this
        // wheel must update themselves.
        currentItem = 0;
        offset = 0;
        itemsLayout = null;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Needs an adapter; an index that is equal to the current one or out of range is ignored
        // and fires no listener.
        if (index == currentItem || index < 0 || index >= adapter.getItemsCount()) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        itemsLayout = null;
        invalidate();
        for (OnWheelChangedListener l : changingListeners) {
            l.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void doScroll(float delta) {
        // Does nothing until the first measure sets itemHeight, which also keeps the division
        // below from dividing by zero.
        if (adapter == null || itemHeight == 0) {
            return;
        }
        offset += delta;
        // Whole item heights crossed, truncated toward zero. E.g. itemHeight 40, currentItem 5,
        // offset 95: shift 2, pos 3, and offset becomes 95 - 80 = 15.
        int shift = (int) (offset / itemHeight);
        int pos = Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem - shift));
        offset -= (currentItem - pos) * itemHeight;
        setCurrentItem(pos);
        // At the first or last item the wheel cannot drift past the end, so the drift is dropped
        // and any fling is stopped.
        if ((currentItem == 0 && offset > 0) || (currentItem == adapter.getItemsCount() - 1 && offset < 0)) {
            offset = 0;
            scroller.forceFinished(true);
        }
        invalidate();
    }

    private void justify() {
        if (Math.abs(offset) < 1) {
            offset = 0;
            invalidate();
            return;
        }
        // Snaps back to centre, or on to the neighbour when the drift is more than half an item.
        // E.g. itemHeight 40, offset 25: target 15, which brings offset to 40, so doScroll steps
        // to the previous item and leaves offset at 0.
        float target = -offset;
        if (offset > itemHeight / 2f) {
            target = itemHeight - offset;
        } else if (offset < -itemHeight / 2f) {
            target = -itemHeight - offset;
        }
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, Math.round(target), 300);
        postOnAnimation(animator);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return true;
        }
        // The detector reports an up event as handled when onFling ran, and that fling animation
        // ends in justify; otherwise the snap starts here.
        if (!detector.onTouchEvent(event) && (event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
            justify();
        }
        return true;
    }

    /** 用适配器造出当前项上下各VISIBLE_ITEMS/2+1项的视图，排成一列 */
    private void buildItems(int width) {
        itemsLayout = new LinearLayout(getContext());
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        // The current item lands at child index half, which is 3.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View v = i >= 0 && i < adapter.getItemsCount()
                    ? adapter.getItem(i, null, itemsLayout) : adapter.getEmptyItem(null, itemsLayout);
            itemsLayout.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // Uses the width exactly when it is known; 0 means unspecified, so items take their
        // natural width.
        int widthSpec = MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        itemsLayout.measure(widthSpec, heightSpec);
        // 所有项都用当前项的高度，空白项也一样高
        itemHeight = itemsLayout.getChildAt(half).getMeasuredHeight();
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            itemsLayout.getChildAt(i).getLayoutParams().height = itemHeight;
        }
        // Measured a second time after the height override so the layout uses the uniform heights.
        itemsLayout.measure(widthSpec, heightSpec);
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adapter == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        buildItems(mode == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.getSize(widthMeasureSpec));
        setMeasuredDimension(resolveSize(itemsLayout.getMeasuredWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Rebuilds when the items were dropped or were built for a different width than the view
        // has now.
        if (itemsLayout == null || itemsLayout.getMeasuredWidth() != getWidth()) {
            buildItems(getWidth());
        }
        float center = getHeight() / 2f;
        // Places the current child centred and then shifted by offset. E.g. height 200, itemHeight
        // 40, offset 0: top is 100 - 20 - 120 = -40, so child 3 spans 80 to 120.
        float top = center - itemHeight / 2f + offset - (VISIBLE_ITEMS / 2 + 1) * itemHeight;
        canvas.save();
        canvas.translate(0, top);
        itemsLayout.draw(canvas);
        canvas.restore();
        // The shadows fade the rows above and below the centre row, and the two lines frame it.
        int shadow = (int) (center - itemHeight / 2f);
        topShadow.setBounds(0, 0, getWidth(), shadow);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - shadow, getWidth(), getHeight());
        bottomShadow.draw(canvas);
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
    }
}
