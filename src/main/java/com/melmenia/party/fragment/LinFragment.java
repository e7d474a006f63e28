/*
 * Inflates the fragment_lin layout and does nothing further with the view in initView.
 */
package com.melmenia.party.fragment;

import android.view.View;

import com.melmenia.base.fragment.BaseFragment;
import com.melmenia.party.R;

public class LinFragment extends BaseFragment {
    @Override
    protected int getContentResId() {
        return R.layout.fragment_lin;
    }

    @Override
    protected void initView(View v) {


    }
}
