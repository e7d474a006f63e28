/*
 * Loads a list of links from the server into a ListView through LinkAdapter, and opens a tapped
 * entry's URL with a VIEW intent. The request runs in initView and again on each swipe-to-refresh.
 * The list field keeps the last fetched models, and the click handler indexes it by position, so
 * it has to match what the adapter shows. Both callbacks stop the refresh spinner.
 */
package com.melmenia.party.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melmenia.base.fragment.BaseFragment;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.base.util.DLToastUtil;
import com.melmenia.party.R;
import com.melmenia.party.adapter.LinkAdapter;
import com.melmenia.party.bean.DJHyperlinkBean;
import com.melmenia.party.model.DJHyperlinkModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 
 * 名称：网站链接
 *
 */

public class WedFragment extends BaseFragment{

	private LinkAdapter adapter;
	private ListView listview;
	private SwipeRefreshLayout netShuaxin;
	//网站列表
	private ArrayList<DJHyperlinkModel> list;
	
	@Override
	protected int getContentResId() {
		return R.layout.fragment_link;
	}

	@Override
	protected void initView(View v) {
		// The request is asynchronous; its callbacks use netShuaxin and adapter, which are
		// assigned below.
		ObtainData();
		listview=(ListView) v.findViewById(R.id.lv_net_item);
		adapter=new LinkAdapter(getActivity());
		listview.setAdapter(adapter);
		netShuaxin=(SwipeRefreshLayout) v.findViewById(R.id.net_shuaxin);
		netShuaxin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				ObtainData();
			}
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//点击跳转
				DJHyperlinkModel link = list.get(position);
				// An implicit VIEW intent lets the system choose an app able to open the link's
				// URI.
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(link.getUrl());
				intent.setData(content_url);
				startActivity(intent);
			}
		});
	}

	private void ObtainData(){
		OkHttpUtils.get().url("http://party.example/api/link").build().execute(new StringCallback() {
			
			@Override
			public void onError(Call call, Exception e, int id) {
				netShuaxin.setRefreshing(false);
			}
			
			@Override
			public void onResponse(String response, int id) {
				DJHyperlinkBean bean=DJHyperlinkBean.parseJson(response);
				// list is replaced only on a 200 reply; a null list shows a toast and leaves the
				// adapter's earlier data in place.
				if(bean.getCode() == 200){
					list=bean.getList();
					if(list != null){
						adapter.bindListData(list);
					}else{
						DLToastUtil.showToastShort(getActivity(), "服务器修改了数据！");
					}
				}else if(DLStringUtil.notEmpty(bean.getMsg())){
					DLToastUtil.showToastShort(getActivity(), bean.getMsg());
				}
				// Stops the spinner on every response path, as onError does on failure.
				netShuaxin.setRefreshing(false);
			}
		});
	}
}
