/*
 * Supplies the two pages of a quiz pager, current and past quizzes. DatiHandFragment and
 * DatiEndFragment are created on first request, and the kept instance is returned afterwards. The
 * title array passed in must have at least two entries.
 */
package com.melmenia.party.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melmenia.party.fragment.DatiEndFragment;
import com.melmenia.party.fragment.DatiHandFragment;

public class DatiAdapter extends FragmentPagerAdapter {
    private String[] mTabTitles;
    private Fragment mFragment;
    private DatiHandFragment datihandfr;//即时答题
    private DatiEndFragment datiendfr;//往期答题回顾

    public DatiAdapter(FragmentManager fm, String[] mTabTitles) {
        super(fm);
        this.mTabTitles = mTabTitles;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return mTabTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // getCount limits positions to 0 and 1, and FragmentPagerAdapter calls getItem only when
        // the FragmentManager does not yet hold a fragment for that page.
        switch (position) {
            case 0:
                if(null==datihandfr){
                    datihandfr=new DatiHandFragment();
                }
                mFragment = datihandfr;
                break;
            case 1:
                if(null==datiendfr){
                    datiendfr=new DatiEndFragment();
                }
                mFragment=datiendfr;
                break;
            default:

                break;
        }
        return mFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
