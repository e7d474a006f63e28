/*
 * Hosts a tabbed study screen: a ViewPager is filled by AuthorPagerAdapter built from the tab
 * titles, and a SlidingTabLayout is bound to that pager to draw and switch the tabs. The titles
 * must be filled in before the adapter is constructed, and the adapter must be set before the tab
 * layout is bound. The tab callbacks add no behaviour, and the back label just finishes the
 * screen.
 */
package com.melmenia.party.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.melmenia.base.activity.SuperActivity;
import com.melmenia.party.R;
import com.melmenia.party.adapter.AuthorPagerAdapter;
import com.melmenia.party.sliding_Tablayout.SlidingTabLayout;
import com.melmenia.party.sliding_Tablayout.listener.OnTabSelectListener;

public class StudyActivity extends SuperActivity implements OnTabSelectListener {

    private TextView btback;
    private AuthorPagerAdapter pagerAdapter;
    /**
     * Titles passed to AuthorPagerAdapter; the entries are written in initView before the adapter
     * is created.
     */
    private String[] mTabTitles = new String[3];
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;


    @Override
    protected int getContentResId() {
        return R.layout.activity_study;
    }

    @Override
    protected void initView() {
        mTabTitles[0] = "党建课程";
        mTabTitles[1] = "党员必懂新词";
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter receives the titles array, so the titles have to be written before this
        // call.
        pagerAdapter = new AuthorPagerAdapter(getSupportFragmentManager(), mTabTitles);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.tl_2);
        // Bound after setAdapter so the tab strip has the pager's pages to build its tabs from.
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnTabSelectListener(this);
        // Starts on the first tab.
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
            default:
                break;
        }
    }

    /**
     * Switching pages is left to the tab layout's binding to the pager, so selecting a tab needs
     * no extra work here.
     */
    @Override
    public void onTabSelect(int position) {
    }

    @Override
    public void onTabReselect(int position) {
    }
}
