/*
 * Fetches the current user's activities with type "2" and status "0" and shows them in a list, or
 * shows an empty layout when the server returns no rows. Tapping a row stores its id and the
 * marker "end" in the shared params, then opens EventdetailsActivity only when the row's auth
 * field is "1"; otherwise a no-access toast appears.
 */
package com.melmenia.party.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melmenia.base.fragment.BaseFragment;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.base.util.DLToastUtil;
import com.melmenia.party.App;
import com.melmenia.party.R;
import com.melmenia.party.adapter.YIkeEndAdapter;
import com.melmenia.party.bean.DJActivityhandBean;
import com.melmenia.party.model.DJActivityhandModel;
import com.melmenia.party.ui.EventdetailsActivity;
import com.melmenia.party.utils.SharedUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class YikeEndFragment extends BaseFragment {
	private ListView listview;
	/**
	 * Holds the last list from the server; a click position indexes it directly, since no offset
	 * is applied.
	 */
	private  List<DJActivityhandModel> data;
	private YIkeEndAdapter adapter;
	private LinearLayout endempty;


	@Override
	protected int getContentResId() {
		return R.layout.yike_item;
	}

	@Override
	protected void initView(View v) {
		// The request starts before the views are looked up; its result arrives later through the
		// callback.
		initData();
		listview = (ListView) v.findViewById(R.id.yikelistview);
		endempty = (LinearLayout) v.findViewById(R.id.endempty_ll);
		adapter = new YIkeEndAdapter(getContext());
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					
				setParams().setId(data.get(position).getId());
				// The "end" marker goes along with the id to the details screen.
				setParams().setEnd("end");
				// Only auth exactly "1" opens the details; any other value shows the no-access
				// message.
				if (data.get(position).getAuth().equals("1")) {
					startActivity(EventdetailsActivity.class);
				}else{
					DLToastUtil.showToastShort(getActivity(), getResources().getString(R.string.Sorryyouhavenoaccessrights));
				}
					
				
			}
		});
	}
	private void initData() {
		OkHttpUtils
		.get()
		.url("http://party-server.example/api/activity")
		 .addParams("uid",SharedUtil.getUserKey(App.getContext()))
		 .addParams("type", "2")
		 .addParams("status","0")
		 .build()
		 .execute(new StringCallback() {

				@Override
				public void onError(Call call, Exception e, int id) {
				}

				@Override
				public void onResponse(String response, int id) {
					DJActivityhandBean bean = DJActivityhandBean.parseJson(response);
					if (bean != null) {
						if (bean.getCode() == 200) {
							// A null list leaves the current views unchanged; a non-empty one is
							// handed to the adapter.
							data = bean.getList();
							if(data!=null){
								if(data.size()>0){
									listview.setVisibility(View.VISIBLE);
									endempty.setVisibility(View.GONE);
									adapter.bindListData(data);
								}else{
									listview.setVisibility(View.GONE);
									endempty.setVisibility(View.VISIBLE);
								}
							}
					}else{
							// For a non-200 code, the server message is shown only when present.
							if(DLStringUtil.notEmpty(bean.getMsg())){
								DLToastUtil.showToastShort(getActivity(),bean.getMsg());
							}
						}
					
				}
			  }
		});
	}


	
}
