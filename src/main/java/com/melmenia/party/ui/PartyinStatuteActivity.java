/*
 * Lists statute documents fetched from the server, and pull-to-refresh repeats the fetch. A
 * successful response with a non-null list is stored in the list field and bound to the adapter.
 * The click handler reads that field by position. A tap opens the document viewer with the entry's
 * attachment path, or shows a toast when the path is empty.
 */
package com.melmenia.party.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmenia.base.activity.SuperActivity;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.base.util.DLToastUtil;
import com.melmenia.party.R;
import com.melmenia.party.adapter.StatuteAdapter;
import com.melmenia.party.bean.DJStatuteBean;
import com.melmenia.party.model.DJStatuteModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 法规文档列表
 * 
 *
 */
public class PartyinStatuteActivity extends SuperActivity {
	private SwipeRefreshLayout sShuaxin;
	private ListView mListview;
	private TextView tvBack;
	private StatuteAdapter adapter;
	/**
	 * Replaced only by a successful, non-null list, and the click handler indexes into it by
	 * position.
	 */
	private ArrayList<DJStatuteModel> list;

	@Override
	protected int getContentResId() {
		return R.layout.activity_partyin_statute;
	}

	@Override
	protected void initView() {
		// The fetch is asynchronous, so sShuaxin is assigned below before the callback uses it.
		initData();
		sShuaxin = (SwipeRefreshLayout) findViewById(R.id.srfLayout_statue);
		sShuaxin.setOnRefreshListener(new refresh());
		mListview = (ListView) findViewById(R.id.lv_listvew_statute);
		tvBack = (TextView) findViewById(R.id.tv_back);
		tvBack.setOnClickListener(this);
		adapter = new StatuteAdapter(this);
		mListview.setAdapter(adapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The viewer opens only when an attachment path exists. Otherwise the user sees a
				// short toast.
				if (DLStringUtil.notEmpty(list.get(position).getAttachfile())) {
					setParams().setPath(list.get(position).getAttachfile());
					startActivityNotFinish(LYDocudetailActivity.class);
				} else {
					DLToastUtil.showToastShort(mContext, "抱歉没有文件地址！");
				}

			}

		});
	}

	private void initData() {
		// The request sends no user parameters, so every user gets the same list.
		OkHttpUtils.get().url("http://party.example/api/statute").build().execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				sShuaxin.setRefreshing(false);
			}

			@Override
			public void onResponse(String response, int id) {
				DJStatuteBean bean = DJStatuteBean.parseJson(response);
				// A null bean, a non-200 code or a null list leaves the adapter's current data in
				// place. The spinner still stops afterwards.
				if (bean != null) {
					if (bean.getCode() == 200) {
						list = bean.getList();
						if (list != null) {
							adapter.bindListData(list);
						}
					} else if (DLStringUtil.notEmpty(bean.getMsg())) {
						DLToastUtil.showToastShort(PartyinStatuteActivity.this, bean.getMsg());

					}
				}

				sShuaxin.setRefreshing(false);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * The pull-to-refresh listener reruns initData.
	 */
	class refresh implements SwipeRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh() {
			initData();
		}

	}
}
