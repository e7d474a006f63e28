/*
 * Supplies the two pages of a tabbed pager, current and past activities. Each fragment is created
 * once and kept in a field, so repeated requests for a page return the same instance. Titles come
 * from the array given to the constructor, which needs at least two entries.
 */
package com.melmenia.party.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melmenia.party.fragment.EndFragment;
import com.melmenia.party.fragment.HandFragment;

public class ActivitiesAdapter extends FragmentPagerAdapter {

	private String[] mTabTitles;
	private Fragment mFragment;

	private HandFragment handfr;//即时活动
	private EndFragment endfr;//往期活动回顾

	public ActivitiesAdapter(FragmentManager fm, String[] mTabTitles) {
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
				if(null==handfr){
					handfr=new HandFragment();
				}
				mFragment = handfr;
				break;
			case 1:
				if(null==endfr){
					endfr=new EndFragment();
				}
				mFragment=endfr;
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
