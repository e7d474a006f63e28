/*
 * Supplies three tab pages to a ViewPager, taking their titles from the given array and their
 * fragments from getItem.
 */
package com.melmenia.party.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melmenia.party.fragment.HuoDongKHFragment;
import com.melmenia.party.fragment.MinZhuKHFragment;
import com.melmenia.party.fragment.XueXiKHFragment;

/**
 * 考核适配器
 */
public class KaoHeAdapter extends FragmentPagerAdapter {

	private Fragment mFragment;
	private String[] mTabTitles;
	private MinZhuKHFragment minzhukh;
	private XueXiKHFragment xuexikh;
	private HuoDongKHFragment huodongkh;
	public KaoHeAdapter(FragmentManager fm, String[] tabTitles) {
		super(fm);
		this.mTabTitles = tabTitles;
	}
	@Override
	public CharSequence getPageTitle(int position){
		return mTabTitles[position];
	}
	@Override
	public Fragment getItem(int position) {
		// Each fragment is created on its first request and kept in a field, so every later call
		// for the same position returns the same instance. Position 0 gives XueXiKHFragment, 1
		// gives HuoDongKHFragment and 2 gives MinZhuKHFragment.
		switch (position) {
		case 0:
			if(xuexikh == null){
				xuexikh = new XueXiKHFragment();
			}
			mFragment = xuexikh;
			break;
		case 1:
			if(huodongkh == null){
				huodongkh = new HuoDongKHFragment();
			}
			mFragment = huodongkh;
			break;
		case 2:
			if(minzhukh == null){
				minzhukh = new MinZhuKHFragment();
			}
			mFragment = minzhukh;
			break;
		// Any other position returns whatever mFragment last held, which is null before the first
		// valid call.
		default:
			break;
		}
		return mFragment;
	}
	@Override
	public int getCount() {
		// The count is fixed at 3, so tabTitles needs at least three entries, or getPageTitle
		// throws ArrayIndexOutOfBoundsException.
		return 3;
	}

}
