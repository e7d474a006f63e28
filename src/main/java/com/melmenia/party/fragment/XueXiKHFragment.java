/*
 * Loads the current user's list of items from the server page by page, together with a time value
 * in seconds that is shown split into days, hours, minutes and seconds in four TextViews.
 * refreshData and pull-to-refresh ask for the first page, and load-more asks for the next page;
 * both go through initData. pageModel carries the paging state between a request and its callback:
 * the refresh and load-more flags, has_more, and the start offset. Tapping a row stores that row's
 * tid in the shared params and opens VideoActivity.
 */
package com.melmenia.party.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melmenia.base.fragment.BaseFragment;
import com.melmenia.base.util.DLArrayUtil;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.base.util.DLToastUtil;
import com.melmenia.base.view.XListView;
import com.melmenia.party.App;
import com.melmenia.party.R;
import com.melmenia.party.adapter.DJYanyuanXuexiAdapter;
import com.melmenia.party.bean.DJXuexikaoheBean;
import com.melmenia.party.bean.MLXlitsviewModel;
import com.melmenia.party.model.DJXuexikaoheModel;
import com.melmenia.party.ui.VideoActivity;
import com.melmenia.party.utils.SharedUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class XueXiKHFragment extends BaseFragment {
	private DJYanyuanXuexiAdapter adapter;
	private List<DJXuexikaoheModel> list;
	private XListView listview;
	/**
	 * Paging state shared by the listeners and the response callback; a null start means the next
	 * request is for the first page.
	 */
	private MLXlitsviewModel pageModel;
	private TextView mtian,mshi,mfen,mmiao;
	private String start=null;
	@Override
	protected int getContentResId() {
		return R.layout.fragment_xuexi;
	}

	@Override
	protected void initView(final View v) {
		// pageModel must exist before refreshData, which writes to it at once and is read again in
		// the callback.
		pageModel = new MLXlitsviewModel(null);
		refreshData();
		listview = (XListView) v.findViewById(R.id.lv_listview);
		list = new ArrayList<DJXuexikaoheModel>();
		adapter = new DJYanyuanXuexiAdapter(getActivity(),list);
		listview.setAdapter(adapter);
		mtian = (TextView) v.findViewById(R.id.tian);
		mshi = (TextView) v.findViewById(R.id.shi);
		mfen = (TextView) v.findViewById(R.id.fen);
		mmiao = (TextView) v.findViewById(R.id.miao);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表有头部，位置减一
				int w= position-1;
					// The id goes into setParams before startActivity so the opened screen can
					// read it.
					setParams().setId(list.get(w).getTid());
					startActivity(VideoActivity.class);
			}
		});
		listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Resetting start to null makes initData send no offset, and the refresh flag
				// makes the success path replace the rows instead of appending.
				pageModel.setRefresh(true);
				pageModel.setStart(null);
				initData();
			}
			@Override
			public void onLoadMore() {
				// start is left as the offset saved from the last response, so this request
				// continues after the rows already shown.
				pageModel.setLoaingMore(true);
				initData();
			}
		});
	}
	private void initData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", SharedUtil.getUserKey(App.getContext()));
		// The first page is requested without a start parameter.
		if (pageModel.getStart() != null) {
			map.put("start", pageModel.getStart());
		}
		OkHttpUtils
		.get()
		.url("http://party-server.example/api/assess/info")
		.params(map)
		.build()
		.execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listview.stopRefresh();
				listview.removeLoadMore();
				pageModel.setRefresh(false);
				pageModel.setLoaingMore(false);
				// A failed first page empties the list; a failed load-more keeps the rows already
				// loaded.
				if (pageModel.getStart() == null) {
					list.clear();
				}
				adapter.notifyDataSetChanged();
			}
			@Override
			public void onResponse(String response, int id) {
				DJXuexikaoheBean bean = DJXuexikaoheBean.parseJson(response);
				if (bean != null) {
					if (bean.getCode() == 200) {
						// The time display is updated on every 200 response, even when the page
						// has no rows.
						Shezhishijian(bean.getTime());
						
						pageModel.setHas_more(bean.getHas_more());
						if (DLArrayUtil.notEmpty(bean.getList())) {
							// A refresh replaces the old rows; a load-more appends to them.
							if (pageModel.isRefresh()) {
								list.clear();
								pageModel.setRefresh(false);
								listview.stopRefresh();
							}
							
							list.addAll(bean.getList());
							adapter.notifyDataSetChanged();
							if (pageModel.isLoaingMore()) {
								pageModel.setLoaingMore(false);
								listview.stopLoadMore();
							}
							// The offset from this response becomes the start of the next
							// load-more, and the footer stays only while has_more is set.
							if (pageModel.isHas_more()) {
								pageModel.setStart(bean.getOffset());
								listview.addLoadMore();
							} else {
								listview.removeLoadMore();
							}
						} else {
							listview.stopRefresh();
							listview.stopLoadMore();
							listview.removeLoadMore();
							pageModel.setRefresh(false);
							pageModel.setLoaingMore(false);
							// An empty first page clears the list; an empty later page keeps what
							// is shown.
							if (pageModel.getStart() == null) {
								list.clear();
							}
							adapter.notifyDataSetChanged();
						}
					} else {
						// The server message is shown only when present, and the paging flags are
						// then reset as in onError.
						if(DLStringUtil.notEmpty(bean.getMsg())){
							DLToastUtil.showToastShort(getActivity(),bean.getMsg());
						}
						listview.stopRefresh();
						listview.removeLoadMore();
						pageModel.setRefresh(false);
						pageModel.setLoaingMore(false);
						if (pageModel.getStart() == null) {
							list.clear();
						}
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}
	/**
	 * Splits a whole number of seconds into day, hour, minute and second parts; Long.parseLong
	 * throws on a null or non-numeric string.
	 */
	private void Shezhishijian(String time){
		// 秒转换成毫秒
		long ms = Long.parseLong(time)*1000;
		long day = 0;
		long hour = 0;
		long minute = 0;
		long second = 0;
		int ss = 1000;
		int mi = ss * 60;
		int hh = mi * 60;
		int dd = hh * 24;
		// Example: time "90061" gives ms 90061000, so day = 1, hour = (90061000 - 86400000) /
		// 3600000 = 1, minute = 1, second = 1, and each view shows "01".
		day = ms / dd;

		hour = (ms - day * dd) / hh;

		minute = (ms - day * dd - hour * hh) / mi;

		second = (ms - day * dd - hour * hh - minute * mi) / ss;

		// 更新页面

		@SuppressWarnings("unused")

		long milliSecond = ms - day * dd - hour * hh - minute * mi - ss * second;

		// Values below 10 get a leading zero; a day count of 100 or more shows three digits.
		String strDay = day < 10 ? "0" + day : day + "";

		mtian.setText(strDay);

		String strHour = hour < 10 ? "0" + hour : hour + "";

		mshi.setText(strHour);

		String strMinute = minute < 10 ? "0" + minute : minute + "";

		mfen.setText(strMinute);

		String strSecond = second < 10 ? "0" + second : second + "";

		mmiao.setText(strSecond);
		
	}
	/**
	 * Public entry point that reloads from the first page, as pull-to-refresh does.
	 */
	public void refreshData() {
		pageModel.setRefresh(true);
		pageModel.setStart(null);
		initData();
	}
}
