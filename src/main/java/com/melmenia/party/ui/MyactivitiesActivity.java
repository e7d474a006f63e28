/*
 * Shows the signed-in user's activity entries and opens a detail screen when one is tapped.
 * initView starts the request and wires the views, and pull-to-refresh repeats the same request. A
 * successful response stores the entries in the list field and binds them to the adapter. The
 * click handler then reads that same field by position, so it has to match what the adapter shows.
 * Type "1" entries open event details, type "3" entries open the answer screen, and any other type
 * is ignored.
 */
package com.melmenia.party.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmenia.base.activity.SuperActivity;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.base.util.DLToastUtil;
import com.melmenia.party.App;
import com.melmenia.party.R;
import com.melmenia.party.adapter.MyActivityAdapter;
import com.melmenia.party.bean.DJMyActivityBean;
import com.melmenia.party.model.DJMyActivityModel;
import com.melmenia.party.utils.SharedUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 我的活动列表
 * 
 *
 */
public class MyactivitiesActivity extends SuperActivity {
	private TextView tvBack;
	private ListView listview;
	private MyActivityAdapter adapter;
	/**
	 * Assigned only when a response has code 200, and each click indexes into it by position.
	 */
	private List<DJMyActivityModel> list;
	private SwipeRefreshLayout srfLayout;

	@Override
	protected int getContentResId() {
		return R.layout.activity_myactivities;
	}

	@Override
	protected void initView() {
		// The request is asynchronous, so its callback runs after the views below are found and
		// srfLayout has been assigned.
		initData();
		srfLayout = (SwipeRefreshLayout) findViewById(R.id.srfLayout);
		srfLayout.setOnRefreshListener(new refresh());
		tvBack = (TextView) findViewById(R.id.tv_back);
		listview = (ListView) findViewById(R.id.listview);
		tvBack.setOnClickListener(this);

		adapter = new MyActivityAdapter(this);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// For type "1", a status of "1" passes the end flag "hand" and any other status
				// passes "end". Both cases send the activityid as the id.
				if (list.get(position).getType().equals("1")) {
					if (list.get(position).getStatus().equals("1")) {
						// The params object from setParams() is filled first and then sent as the
						// "parames" extra.
						setParams().setId(list.get(position).getActivityid());
						setParams().setEnd("hand");
						startActivity(new Intent(mContext, EventdetailsActivity.class).putExtra("parames", setParams()));
					}
					else {
						setParams().setId(list.get(position).getActivityid());
						setParams().setEnd("end");
						startActivity(new Intent(mContext, EventdetailsActivity.class).putExtra("parames", setParams()));
					}
				}
				else if (list.get(position).getType().equals("3")) {
					// For type "3", the detail id comes from tid and the entry's own id goes into
					// actid.
					setParams().setId(list.get(position).getTid());
					setParams().setActid(list.get(position).getId());
					startActivity(new Intent(mContext, AnswerActivity.class).putExtra("parames", setParams()));
				}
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

	private void initData() {
		// Loads the activities for the user key read through SharedUtil.
		OkHttpUtils.get().url("http://party.example/api/user/info/huodong").addParams("uid", SharedUtil.getUserKey(App.getContext()))
				.build().execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						// On failure only the spinner stops, so the previous list and adapter
						// contents stay as they were.
						srfLayout.setRefreshing(false);
					}

					@Override
					public void onResponse(String response, int id) {
						DJMyActivityBean bean = DJMyActivityBean.parseJson(response);
						// Only code 200 replaces the data. Otherwise a non-empty server message is
						// shown as a short toast. The spinner stops in both cases.
						if (bean.getCode()==200) {
							list=bean.getList();
							adapter.bindListData(bean.getList());
						}else if (DLStringUtil.notEmpty(bean.getMsg())) {
							DLToastUtil.showToastShort(MyactivitiesActivity.this, bean.getMsg());
						}
						srfLayout.setRefreshing(false);
					}
				});
	}

	/**
	 * The pull-to-refresh listener re-runs initData, which replaces the list when the new response
	 * succeeds.
	 */
	class refresh implements SwipeRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh() {
			initData();
		}

	}
}
