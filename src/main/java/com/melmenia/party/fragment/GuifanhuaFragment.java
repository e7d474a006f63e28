/*
 * Displays the getA3 part of an AssessBean in a list. initView must have created the adapter
 * before zhibuSuccess runs, since that callback hands the data straight to it.
 */
package com.melmenia.party.fragment;

import android.view.View;
import android.widget.ListView;

import com.melmenia.base.fragment.BaseFragment;
import com.melmenia.party.R;
import com.melmenia.party.adapter.GuifanhuaAdapter;
import com.melmenia.party.bean.AssessBean;
import com.melmenia.party.bean.ZhibuListener;

public class GuifanhuaFragment extends BaseFragment implements ZhibuListener {
    private ListView listview;
    private GuifanhuaAdapter dapter;


    @Override
    protected int getContentResId() {
        return R.layout.fragment_guifanhua;
    }

    @Override
    protected void initView(View v) {
        listview = (ListView) v.findViewById(R.id.lv_listview);

        dapter = new GuifanhuaAdapter(getActivity());
        listview.setAdapter(dapter);
    }

    @Override
    public void zhibuSuccess(AssessBean assess) {
        // A null getA3 is skipped, so the adapter keeps whatever it showed before.
        if (assess.getList().getA3() != null) {
            dapter.bindListData(assess.getList().getA3());
        }
    }
}
