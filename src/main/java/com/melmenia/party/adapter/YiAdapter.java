/*
 * Supplies a two-page pager: position 0 gets a YikeHandFragment and position 1 gets a
 * YikeEndFragment. Each fragment is created on first request and then kept in a field. Page titles
 * are read from the array given to the constructor.
 */
package com.melmenia.party.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melmenia.party.fragment.YikeEndFragment;
import com.melmenia.party.fragment.YikeHandFragment;

/**
 * 一课适配器
 */

public class YiAdapter extends FragmentPagerAdapter {
    private YikeHandFragment yikehandfr;
    private YikeEndFragment yikeendfr;
    /**
     * Must hold at least two entries, since getPageTitle indexes it by page position.
     */
    private String[] mTabTitles;
    private Fragment mFragment;

    public YiAdapter(FragmentManager fm, String[] mTabTitles) {
        super(fm);
        this.mTabTitles = mTabTitles;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (yikehandfr == null) {
                    yikehandfr = new YikeHandFragment();
                }
                mFragment= yikehandfr;
                break;
            case 1:
                if (yikeendfr == null) {
                    yikeendfr = new YikeEndFragment();
                }
                mFragment= yikeendfr;
                break;
        }
        // mFragment carries the last returned fragment, so a position other than 0 or 1 returns
        // that one, or null before any earlier call.
        return mFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
