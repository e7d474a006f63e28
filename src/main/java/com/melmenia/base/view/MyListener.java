/*
 * Answers both pull gestures of PullToRefreshLayout by reporting success five seconds later. Each
 * call makes a new Handler on the calling thread's Looper and posts a delayed empty message, and
 * its handleMessage ends the refresh or load-more state.
 */
package com.melmenia.base.view;

import android.os.Handler;
import android.os.Message;

/**
 * 
 *上拉刷新、下拉加载的接口实现类<br/>
 * 
 */
public class MyListener implements PullToRefreshLayout.OnRefreshListener{

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件刷新完毕了哦！
			
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
		}.sendEmptyMessageDelayed(0, 5000);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				
				// 千万别忘了告诉控件加载完毕了哦！
				pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
		}.sendEmptyMessageDelayed(0, 5000);
	}

}
