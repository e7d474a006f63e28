/*
 * A horizontally scrolling row of text tabs bound to a ViewPager. setViewPager builds one
 * equal-width tab per page from the adapter's titles, and registers this view as the pager's page
 * listener. Clicking a tab moves the pager. The pager's onPageSelected then calls
 * updateTabSelection, which recolors the tabs, scrolls the chosen one toward the center and
 * requests a redraw. onDraw paints the underline beneath currentTab, so currentTab is the state
 * shared between selection and drawing.
 */
package com.melmenia.party.sliding_Tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmenia.party.sliding_Tablayout.listener.OnTabSelectListener;

/**
 * 与 ViewPager 联动的标签栏：每页一个标签，标题取自适配器的 getPageTitle，
 * 选中的标签红字加下划线；点标签切换页面，翻页时选中的标签跟着变。
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int SELECTED_COLOR = Color.parseColor("#c20202");
    private static final int NORMAL_COLOR = Color.parseColor("#333333");

    private LinearLayout tabsContainer;
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private int currentTab;
    private Paint indicatorPaint = new Paint();
    private int indicatorHeight;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // fillViewport stretches the container to the full width, so the weighted tabs share it
        // whenever they fit.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // View groups skip onDraw by default. Without this, the underline would never be painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(SELECTED_COLOR);
        // 2 dp rounded to pixels. For example, density 3 gives 6 px, and density 1.5 gives 3 px.
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setViewPager(ViewPager vp) {
        viewPager = vp;
        // setOnPageChangeListener replaces any listener set on the pager earlier.
        viewPager.setOnPageChangeListener(this);
        // Rebuilds from scratch, so calling again with a changed adapter does not duplicate tabs.
        tabsContainer.removeAllViews();
        // The pager must already have its adapter, since getCount is called on it directly.
        PagerAdapter adapter = vp.getAdapter();
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the current tab reports a reselect and leaves the pager where it
                    // is.
                    if (viewPager.getCurrentItem() != position) {
                        viewPager.setCurrentItem(position);
                        if (listener != null) listener.onTabSelect(position);
                    } else if (listener != null) {
                        listener.onTabReselect(position);
                    }
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the container.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Marks the pager's current page right away, since no page-selected event arrives for it.
        updateTabSelection(vp.getCurrentItem());
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void updateTabSelection(int position) {
        currentTab = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
        }
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centers the tab. For example, in a 1080 px view, a tab at left 900 with width 200
            // scrolls to 900 - 440 = 460.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        // onDraw reads currentTab, so the redraw moves the underline.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab != null) {
            // The underline spans the tab from left to right across the bottom indicatorHeight
            // pixels.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }

    @Override
    public void onPageSelected(int position) {
        updateTabSelection(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
