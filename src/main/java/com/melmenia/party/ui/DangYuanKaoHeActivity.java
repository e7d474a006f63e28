/*
 * Shows three tabbed pages, titled 学习考核, 活动考核 and 民主评议, in a ViewPager filled by KaoHeAdapter and
 * linked to a SlidingTabLayout. initView sets the titles, attaches the adapter and the tab strip,
 * and opens the first page. The back button finishes the activity.
 */
package com.melmenia.party.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.melmenia.base.activity.SuperActivity;
import com.melmenia.party.R;
import com.melmenia.party.adapter.KaoHeAdapter;
import com.melmenia.party.sliding_Tablayout.SlidingTabLayout;
import com.melmenia.party.sliding_Tablayout.listener.OnTabSelectListener;

public class DangYuanKaoHeActivity extends SuperActivity implements OnTabSelectListener {
    /**
     * The size of 3 must match the number of titles filled in initView and passed to the adapter.
     */
    private String[] mTabTitles = new String[3];
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private KaoHeAdapter pagerAdapter;
    private TextView btback;
    @Override
    protected int getContentResId() {
        return R.layout.activity_dang_yuan_kao_he;
    }
    @Override
    protected void initView() {
        mTabTitles[0] = "学习考核";
        mTabTitles[1] = "活动考核";
        mTabTitles[2] = "民主评议";
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new KaoHeAdapter(getSupportFragmentManager(), mTabTitles);
        // A limit of 3 with three pages keeps every page alive while the user switches tabs.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.tl_3);
        // The tab strip is linked only after the pager has its adapter.
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnTabSelectListener(this);
        mViewPager.setCurrentItem(0);
        btback = (TextView) findViewById(R.id.tv_back);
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
     * Selecting or reselecting a tab needs no extra handling here.
     */
    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }
}
