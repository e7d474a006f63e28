/*
 * Carousel built in code from a full-size ViewPager and a row of dot views along the bottom.
 * setData installs a BaseBannerAdapter, starts in the middle of its enlarged page range and adds
 * one dot per picture when there are two or more. The turn task advances one page every DELAY ms
 * while the view is attached. It pauses while a finger is down and restarts on release, and each
 * page change recolors the dots.
 */
package com.melmenia.party.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melmenia.party.view.banner.internal.BannerData;
import com.melmenia.party.view.banner.internal.BaseBannerAdapter;

/**
 * 首页轮播图：图片自动翻页（每 DELAY 毫秒一张），底部圆点指示当前张，点击回调第几张
 */
public class Banner extends RelativeLayout {

    private static final long DELAY = 3000;

    private ViewPager pager;
    private LinearLayout dots;
    private BaseBannerAdapter adapter;
    private BaseBannerAdapter.OnItemClickListener listener;
    private Handler handler = new Handler();
    /**
     * The task reposts itself after each advance, so a single post keeps the carousel turning
     * until removeCallbacks cancels it.
     */
    private Runnable turn = new Runnable() {
        @Override
        public void run() {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            handler.postDelayed(this, DELAY);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = dp(8);
        addView(dots, lp);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /**
     * This takes the item listener, not a View.OnClickListener. It is stored so that a later
     * setData also gives it to the new adapter.
     */
    public void setOnClickListener(BaseBannerAdapter.OnItemClickListener listener) {
        this.listener = listener;
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }

    public void setData(BannerData data) {
        // data.getDatas() must not be null, because getRealCount calls size() on it a few lines
        // below.
        adapter = new BaseBannerAdapter(getContext(), data.getDatas());
        adapter.setOnItemClickListener(listener);
        pager.setAdapter(adapter);
        // The start page is a multiple of count, so it maps to picture 0. Example: 5 pictures give
        // 5000 pages and 5000 / 5 / 2 = 500, so the pager starts at page 2500 with 2500 pages on
        // each side.
        int count = adapter.getRealCount();
        // 从中间开始，左右都能翻
        pager.setCurrentItem(count > 1 ? count * (adapter.getCount() / count / 2) : 0, false);
        dots.removeAllViews();
        // With one picture or none, no dots are added.
        for (int i = 0; count > 1 && i < count; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
            lp.setMargins(dp(3), 0, dp(3), 0);
            dots.addView(new View(getContext()), lp);
        }
        selectDot(pager.getCurrentItem());
        startTurning();
    }

    private void selectDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The position modulo the dot count maps a looped page to its picture; for example,
            // page 2503 with 5 pictures lights dot 3. With no dots the loop body never runs, so
            // the modulo by zero is never reached.
            dot.setColor(i == position % dots.getChildCount() ? Color.parseColor("#c20202") : Color.WHITE);
            dots.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    private void startTurning() {
        handler.removeCallbacks(turn);
        // A null window token means the view is not attached. onAttachedToWindow calls this again,
        // so calling setData before attachment does not start turning early.
        if (adapter != null && adapter.getRealCount() > 1 && getWindowToken() != null) {
            handler.postDelayed(turn, DELAY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按住时停止自动翻页，松开后重新计时
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(turn);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            startTurning();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The task is removed before detaching, so the Handler no longer holds it, or this view,
        // once the view leaves the window.
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private int dp(float dp) {
        // Same round-half-up dp conversion as MathUtils.dp2px, but it reads this view's resources
        // instead of the system ones.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
