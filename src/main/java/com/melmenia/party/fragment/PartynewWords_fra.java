/*
 * Fetches a paged list of study items of type "2" from the server and shows them in a
 * pull-to-refresh list. refreshData and the refresh listener set flags and the start offset on
 * pageModel, then call initData to send the request. The response callback reads those flags to
 * decide whether to replace or append to the shared data list, closes the matching spinner and
 * notifies the adapter. srfLayout is set to null in onDestroy so that callbacks arriving later
 * return early.
 */
package com.melmenia.party.fragment;

import android.view.View;

import com.melmenia.base.fragment.BaseFragment;
import com.melmenia.base.util.DLArrayUtil;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.base.util.DLToastUtil;
import com.melmenia.base.view.PullToRefreshLayout;
import com.melmenia.base.view.pullableview.PullableListView;
import com.melmenia.party.R;
import com.melmenia.party.adapter.NewWordAdapter;
import com.melmenia.party.bean.DJCurriculumBean;
import com.melmenia.party.bean.DJGridViewLoad;
import com.melmenia.party.model.DJCurriculumModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 
 * 名称：新闻列表fragment
 *
 */

public class PartynewWords_fra extends BaseFragment{

	private PullableListView listview;
	
	private DJCurriculumBean res;
	
	
	private PullToRefreshLayout srfLayout;
	
	/**
	 * Same list instance the adapter was built with; callbacks change it in place and call
	 * notifyDataSetChanged, so it must not be reassigned.
	 */
	private ArrayList<DJCurriculumModel> data;
	
	/**
	 * Holds the refresh and load-more flags, has_more and the start offset; a null start means the
	 * first page.
	 */
	private DJGridViewLoad pageModel;
	
	private NewWordAdapter adapter;
	
	@Override
	protected int getContentResId() {
		return R.layout.fra_partynewwords;
	}

	@Override
	protected void initView(View v) {
		// A null start makes the first request leave out the "start" parameter, so it fetches the
		// first page.
		pageModel = new DJGridViewLoad(null);
		// The request is asynchronous, and its callback uses data and adapter, which are assigned
		// below.
		refreshData();
		listview=(PullableListView) v.findViewById(R.id.lv_listview);
		srfLayout = (PullToRefreshLayout) v.findViewById(R.id.srfLayout);
		srfLayout.setOnRefreshListener(new refresh());
		data = new ArrayList<DJCurriculumModel>();
		adapter=new NewWordAdapter(getActivity(), data);
		listview.setAdapter(adapter);
	}
	
	private void initData(){
		Map<String, String> map=new HashMap<String, String>();
		map.put("type", "2");
		// "start" is sent only when paging past the first page.
		if(pageModel.getStart() != null)map.put("start", pageModel.getStart());
		OkHttpUtils.get().url("http://party.example/api/study").params(map).build().execute(new StringCallback() {
			
			@Override
			public void onError(Call call, Exception e, int id) {
				// srfLayout is null after onDestroy, so a late callback leaves the views alone.
				if(srfLayout == null)return;
				// 1 = failed, 0 = succeeded
				pageModel.setRefresh(false);
				// Both spinners are closed because the failed request may have been either a
				// refresh or a load-more.
				srfLayout.refreshFinish(1);
				pageModel.setLoaingMore(false);
				srfLayout.loadmoreFinish(1);
				// A failed first-page request empties the list, while a failed load-more keeps the
				// items already shown.
				if(pageModel.getStart() == null)data.clear();
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void onResponse(String response, int id) {
				if(srfLayout == null)return;
				DJCurriculumBean bean=DJCurriculumBean.parseJson(response);
				if(bean != null){
					if(bean.getCode() == 200){
						// has_more is stored before the list is checked, so onLoadMore knows
						// whether another page exists.
						pageModel.setHas_more(bean.getHas_more());
						// Kept so that onLoadMore can take the next offset from it.
						res=bean;
						if(DLArrayUtil.notEmpty(bean.getList())){
							// A refresh replaces the contents, for example 30 shown and 10
							// returned leaves 10.
							if(pageModel.isRefresh()){
								data.clear();
								pageModel.setRefresh(false);
								srfLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
								data.addAll(bean.getList());
								adapter.notifyDataSetChanged();
							}
							// A load-more appends, for example 10 shown and 10 returned gives 20.
							if(pageModel.isLoaingMore()){
								pageModel.setLoaingMore(false);
								srfLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
								data.addAll(bean.getList());
								adapter.notifyDataSetChanged();
							}
						}else{
							// An empty page still counts as success; the list is cleared only when
							// this was the first page.
							pageModel.setRefresh(false);
							srfLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
							pageModel.setLoaingMore(false);
							srfLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
							if(pageModel.getStart() == null)data.clear();
							adapter.notifyDataSetChanged();
						}
					}else{
						// On a non-200 code, the server message is shown when one is present.
						if(DLStringUtil.notEmpty(bean.getMsg())){
							DLToastUtil.showToastShort(getActivity(), bean.getMsg());
						}
						pageModel.setRefresh(false);
						srfLayout.refreshFinish(1);
						pageModel.setLoaingMore(false);
						srfLayout.loadmoreFinish(1);
						if(pageModel.getStart() == null)data.clear();
						adapter.notifyDataSetChanged();
					}
				}else{
					pageModel.setRefresh(false);
					srfLayout.refreshFinish(1);
					pageModel.setLoaingMore(false);
					srfLayout.loadmoreFinish(1);
					// An unparsable response clears the list whatever the start offset.
					data.clear();
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	public void refreshData(){
		// Sets the refresh flag but keeps the current start, unlike onRefresh, which also resets
		// it.
		pageModel.setRefresh(true);
		initData();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		srfLayout = null;
	}
	
	class refresh implements PullToRefreshLayout.OnRefreshListener{

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			pageModel.setRefresh(true);
			// Resetting start to null requests the first page, which then replaces the list.
			pageModel.setStart(null);
			initData();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// has_more comes from the last response; when it is false, the spinner is closed and
			// no request is sent.
			if(pageModel.isHas_more()){
				pageModel.setLoaingMore(true);
				// The next page begins at the offset returned by the previous successful response.
				pageModel.setStart(res.getOffset());
				initData();
			}else{
				pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
		}
		
	}

}
