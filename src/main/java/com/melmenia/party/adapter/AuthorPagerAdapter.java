package com.melmenia.party.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melmenia.party.fragment.PartyCurriculum_fra;
import com.melmenia.party.fragment.PartynewWords_fra;

public class AuthorPagerAdapter extends FragmentPagerAdapter {

    private String[] mTabTitles;
    private Fragment mFragment;

    private PartynewWords_fra newword;
    private PartyCurriculum_fra curriculum;

    public AuthorPagerAdapter(FragmentManager fm, String[] mTabTitles) {
        super(fm);
        this.mTabTitles = mTabTitles ;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return mTabTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if(null==curriculum){
                    curriculum=new PartyCurriculum_fra();
                }
                mFragment = curriculum;
                break;
            case 1:
                if(null==newword){
                    newword=new PartynewWords_fra();
                }
                mFragment=newword;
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
