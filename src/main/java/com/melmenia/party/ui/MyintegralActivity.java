/*
 * Shows the user's points: the total score in the header and a list of point records. Two GET
 * requests share one callback class, and the request id picks the parser: 1 for the records list,
 * 2 for the user info that carries the score. A score from a successful response is stored in the
 * params. Leaving through the back button or the back key returns those params with result code
 * 11. onDestroy clears the references, including mContext, and the callback checks mContext so it
 * drops responses that arrive after that.
 */
package com.melmenia.party.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melmenia.base.activity.SuperActivity;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.base.util.DLToastUtil;
import com.melmenia.party.App;
import com.melmenia.party.R;
import com.melmenia.party.adapter.IntegralAdapter;
import com.melmenia.party.bean.DJUserInfoBean;
import com.melmenia.party.bean.DJUserInfoJifenBean;
import com.melmenia.party.model.DJUserInfoJifenModel;
import com.melmenia.party.utils.SharedUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 我的积分
 * 
 *
 */
public class MyintegralActivity extends SuperActivity {
	private TextView tvBack;
	private ListView listview;
	private IntegralAdapter adapter;
	/**
	 * Holds the last successful records list, which is the same list bound to the adapter.
	 */
	private ArrayList<DJUserInfoJifenModel> list;
	private TextView mjifen;

	@Override
	protected int getContentResId() {
		return R.layout.activity_myintegral;
	}

	@Override
	protected void initView() {
		mjifen = (TextView) findViewById(R.id.tv_jifen_da);
		tvBack = (TextView) findViewById(R.id.tv_back);
		listview = (ListView) findViewById(R.id.lv_integral);
		tvBack.setOnClickListener(this);

		adapter = new IntegralAdapter(this);
		listview.setAdapter(adapter);
		initData();
		initJifen();
	}

	private void initJifen() {
		// Id 1 sends the response to the records branch of IntegrCallback.
		OkHttpUtils.get().url("http://party.example/api/user/info/jifen").addParams("uid", SharedUtil.getUserKey(App.getContext())).id(1).tag(mContext)
				.build().execute(new IntegrCallback());
	}

	private void initData() {
		// Id 2 sends the response to the branch that reads the score.
		OkHttpUtils.get().url("http://party.example/api/user/info").addParams("uid", SharedUtil.getUserKey(App.getContext())).id(2).tag(mContext)
				.build().execute(new IntegrCallback());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			fanhuidata();
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Puts the params, including the score if the id-2 response set one, into the "parames" extra
	 * with result code 11. It runs before finish so the caller receives it.
	 */
	public void fanhuidata() {
		Intent intent = new Intent();
		intent.putExtra("parames", setParams());
		setResult(11, intent);
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key follows the same path as the back button, so the result is set either way.
		// Returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			fanhuidata();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adapter = null;
		list = null;
		listview = null;
		mjifen = null;
		// Clearing mContext is what makes onResponse ignore responses that arrive late.
		mContext = null;

	}

	private class IntegrCallback extends StringCallback {
		@Override
		public void onError(Call call, Exception e, int id) {
			// Either request failing shows the same network error toast.
			DLToastUtil.showToast(MyintegralActivity.this, "网络连接失败，请检查网络设置");
		}

		@Override
		public void onResponse(String response, int id) {
			if (mContext == null) return;//界面已关闭，控件已清空
			if (id == 1) {
				DJUserInfoJifenBean bean = DJUserInfoJifenBean.parseJson(response);
				if (bean.getCode()==200) {
					if (bean != null) {
						list = bean.getList();
						adapter.bindListData(list);
					}
				}else if(DLStringUtil.notEmpty(bean.getMsg())){
					DLToastUtil.showToastShort(MyintegralActivity.this, bean.getMsg());
				}
				
			} else if (id == 2) {
				DJUserInfoBean bean = DJUserInfoBean.parseJson(response);
				if (bean.getCode()==200) {
					if (bean != null) {
						// The score is shown and stored only when it is non-empty. For example,
						// "120" becomes the header text and the params score.
						if (DLStringUtil.notEmpty(bean.getScore())) {
							mjifen.setText(bean.getScore());
							setParams().setScore(bean.getScore());
						}

					}
				}else if (DLStringUtil.notEmpty(bean.getMsg())) {
					DLToastUtil.showToastShort(MyintegralActivity.this, bean.getMsg());
				}
				

			}
		}

	}
}
