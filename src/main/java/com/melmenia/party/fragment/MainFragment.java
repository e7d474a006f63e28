/*
 * Placeholder fragment that returns 0 as its layout id and leaves initView empty.
 */
package com.melmenia.party.fragment;

import android.view.View;

import com.melmenia.base.fragment.BaseFragment;

public class MainFragment extends BaseFragment {

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void initView(View v) {

    }
}
