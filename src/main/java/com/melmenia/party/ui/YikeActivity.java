/*
 * Screen with two tabs, ongoing and finished activities, whose pages come from YiAdapter, which is
 * built with the two titles. The SlidingTabLayout is bound to the same ViewPager, so tab taps and
 * swipes move together. The tv_back text view closes the screen. getContentResId supplies the
 * layout that the findViewById calls in initView search.
 */
package com.melmenia.party.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.melmenia.base.activity.SuperActivity;
import com.melmenia.party.R;
import com.melmenia.party.adapter.YiAdapter;
import com.melmenia.party.sliding_Tablayout.SlidingTabLayout;
import com.melmenia.party.sliding_Tablayout.listener.OnTabSelectListener;

/**
 * 三会一课：进行中、已结束两页
 */
public class YikeActivity extends SuperActivity implements OnTabSelectListener {

    private String[] mTabTitles = new String[2];
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private YiAdapter yiAdapter;
    private TextView btback;

    @Override
    protected int getContentResId() {
        return R.layout.activity_yike;
    }

    @Override
    protected void initView() {
        // The titles must be filled in before YiAdapter is built, because the adapter receives
        // this array.
        mTabTitles[0] = "活动进行中";
        mTabTitles[1] = "活动已结束";
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        yiAdapter = new YiAdapter(getSupportFragmentManager(), mTabTitles);
        mViewPager.setAdapter(yiAdapter);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.tl_3);
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnTabSelectListener(this);
        mViewPager.setCurrentItem(0);
        btback = (TextView) findViewById(R.id.tv_back);
        // The activity is its own click listener, and onClick below reacts only to tv_back.
        btback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    /**
     * Both tab callbacks are empty; they exist only because OnTabSelectListener requires them.
     */
    @Override
    public void onTabSelect(int position) {
    }

    @Override
    public void onTabReselect(int position) {
    }
}
