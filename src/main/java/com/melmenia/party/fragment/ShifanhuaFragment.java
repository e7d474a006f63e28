/*
 * Shows the title and content of an AssessBean's A4 entry in two text views when zhibuSuccess is
 * called through ZhibuListener; the views must already be found by initView.
 */
package com.melmenia.party.fragment;

import android.view.View;
import android.widget.TextView;

import com.melmenia.base.fragment.BaseFragment;
import com.melmenia.party.R;
import com.melmenia.party.bean.AssessBean;
import com.melmenia.party.bean.ZhibuListener;

/**
 * 
 * 名称：示范话
 *
 */

public class ShifanhuaFragment extends BaseFragment implements ZhibuListener{

	private TextView mTitle;
	private TextView mcontent;
	@Override
	protected int getContentResId() {
		return R.layout.fragment_shifanhua;
	}

	@Override
	protected void initView(View v) {
		mTitle=(TextView) v.findViewById(R.id.tv_biaoti);
		mcontent=(TextView) v.findViewById(R.id.tv_neirong);
	}

	@Override
	public void zhibuSuccess(AssessBean assess) {
		// When A4 is null, both views keep whatever text they had before.
		if(assess.getList().getA4() != null){
			mTitle.setText(assess.getList().getA4().getTitle());
			mcontent.setText(assess.getList().getA4().getContent());
		}
	}

	
}
