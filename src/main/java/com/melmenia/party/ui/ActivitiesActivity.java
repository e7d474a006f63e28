/*
 * Screen with two activity pages in a ViewPager linked to a sliding tab bar, plus a back button
 * and two rows that open YikeActivity and DatiActivity. initView finds views in the layout given
 * by getContentResId. The activity itself is the click listener and the tab listener.
 */
package com.melmenia.party.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmenia.base.activity.SuperActivity;
import com.melmenia.party.R;
import com.melmenia.party.adapter.ActivitiesAdapter;
import com.melmenia.party.sliding_Tablayout.SlidingTabLayout;
import com.melmenia.party.sliding_Tablayout.listener.OnTabSelectListener;

public class ActivitiesActivity extends SuperActivity implements OnTabSelectListener {
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private ActivitiesAdapter pagerAdapter;
    private String[] mTabTitles = new String[2];
    private TextView btback;//返回
    private LinearLayout mYike;//三会一课
 private LinearLayout mDati;//在线答题

    @Override
    protected int getContentResId() {
        return R.layout.activity_activities;
    }

    @Override
    protected void initView() {
        // Both titles are set before the array goes to ActivitiesAdapter.
        mTabTitles[0] = "活动进行中";
        mTabTitles[1] = "活动已结束";
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new ActivitiesAdapter(getSupportFragmentManager(), mTabTitles);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.tl_3);
        // The tab layout is bound only after the pager has its adapter.
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnTabSelectListener(this);
        // Opens on the first page, the one with title index 0.
        mViewPager.setCurrentItem(0);

        btback = (TextView) findViewById(R.id.tv_back);
        btback.setOnClickListener(this);
          mYike = (LinearLayout) findViewById(R.id.rl_sanhuiyike);
        mDati = (LinearLayout) findViewById(R.id.rl_zaixiandati);
        mYike .setOnClickListener(this);
        mDati.setOnClickListener(this);
    }

    /**
     * Dispatches on view id, and any other id does nothing. Back finishes this screen. The two
     * rows start new activities on top, leaving this one on the back stack.
     */
    @Override
    public void onClick(View view ){
        switch (view.getId()){
            case R.id.tv_back:
                this.finish();

                break;
            case R.id.rl_sanhuiyike:
                startActivity(new Intent(this, YikeActivity.class));
                break;
            case R.id.rl_zaixiandati:
                startActivity(new Intent(this, DatiActivity.class));
                break;
        }
    }



    /**
     * Both tab callbacks are empty, so a tab tap does nothing beyond what SlidingTabLayout does
     * itself.
     */
    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }


}
