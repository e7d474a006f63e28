/*
 * Registration screen that collects a phone number, password, identity-card number and SMS code.
 * The send button checks the phone number and requests a code; a 200 reply starts a 120-second
 * countdown that disables the button and shows the seconds left. The register button checks the
 * fields in a fixed order and posts them; a 200 reply calls the host LogActivity's logClick, as
 * the register_bt_log button also does. A wait dialog is shown while each request runs, and the
 * timer is cancelled in onDestroy.
 */
package com.melmenia.party.fragment;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melmenia.base.fragment.BaseFragment;
import com.melmenia.base.util.DLKeyBoardUtil;
import com.melmenia.base.util.DLRegexUtil;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.base.util.DLToastUtil;
import com.melmenia.party.App;
import com.melmenia.party.R;
import com.melmenia.party.bean.DLcodeBean;
import com.melmenia.party.bean.MLUserBean;
import com.melmenia.party.ui.LogActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class RegosterFragment extends BaseFragment {

	private EditText et_phone;
	private EditText et_pass;
	private EditText et_sHengfen;
	private EditText et_verficat;
	/**
	 * Button that requests the code; TimeCount changes its text and whether it can be clicked.
	 */
	private Button et_send;
	private Button et_zhuce;
	private Button btLog ;

	@Override
	protected int getContentResId() {
		return R.layout.regoste_item_layout;
	}

	@Override
	protected void initView(View v) {
		btLog = (Button) v.findViewById(R.id.register_bt_log);
		// All three buttons route their clicks to this fragment's onClick.
		btLog.setOnClickListener(this);
		et_phone = (EditText) v.findViewById(R.id.et_phone);
		et_pass = (EditText) v.findViewById(R.id.et_pass);
		et_sHengfen = (EditText) v.findViewById(R.id.et_identity);
		et_verficat = (EditText) v.findViewById(R.id.et_verification);
		et_send = (Button) v.findViewById(R.id.bt_send);
		et_send.setOnClickListener(this);
		et_zhuce = (Button) v.findViewById(R.id.bt_zhuce);
		et_zhuce.setOnClickListener(this);
		// 120000 ms with a 1000 ms interval gives a 120-second countdown that ticks about once a
		// second; onDestroy relies on this being set.
		time = new TimeCount(120000, 1000);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The host activity must be a LogActivity, or the cast fails.
		case R.id.register_bt_log:
			((LogActivity) getActivity()).logClick();
			break;
		case R.id.bt_send:
			getCode();
			break;
		case R.id.bt_zhuce:
			Confirm();
			break;
		}
	}

	private void getCode() {
		final String tempphone = et_phone.getText().toString().trim();
		// Once set, this listener warns whenever the phone field loses focus holding fewer than 11
		// characters.
		et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					if(et_phone.getText().toString().trim().length()<11){
						DLToastUtil.showToastShort(getActivity(), "手机号码位数不正确！");
					}
				}
			}
		});
		// An empty number and a number failing isPhoneNumbers show the same prompt.
		if (DLStringUtil.isEmpty(tempphone)) {
			DLToastUtil.showToastShort(getActivity(), "请输入手机号码");
		}else if(!DLStringUtil.isPhoneNumbers(tempphone)){
			DLToastUtil.showToastShort(getActivity(), "请输入手机号码");
		} else {
			// The keyboard is closed and the wait dialog shown first; both callbacks hide the
			// dialog.
			DLKeyBoardUtil.closeKeybord(et_phone, getActivity());
			App.getApplication().showWaitDialog(getActivity());
			OkHttpUtils.get().url("https://party.example/api/user/verify")
					.addParams("mobile", tempphone).build()
					.execute(new StringCallback() {

						@Override
						public void onError(Call call, Exception e, int id) {
							DLToastUtil.showToastShort(getActivity(),
									"网络连接失败，请检查网络设置");
							App.getApplication().hideWaitDialog();
						}

						@Override
						public void onResponse(String response, int id) {
							DLcodeBean bean = DLcodeBean.parseJson(response);
							// On 200 the countdown starts; otherwise msg is shown, or the message
							// field when msg is null.
							if (bean.getCode() == 200) {
								time.start();
								DLToastUtil.showToastShort(getActivity(),
										bean.getMsg());
							} else if (bean.getMsg() != null) {
								DLToastUtil.showToastShort(getActivity(),
										bean.getMsg());
							} else {
								DLToastUtil.showToastShort(getActivity(),
										bean.getMessage());
							}
							App.getApplication().hideWaitDialog();
						}
					});
		}
	}

	// 确认注册
	private void Confirm() {
		String tempphone = et_phone.getText().toString().trim();
		String tempcode = et_verficat.getText().toString().trim();
		String temppwd = et_pass.getText().toString().trim();
		// tempname carries the identity-card text, which is checked below with isIdCardNo.
		String tempname = et_sHengfen.getText().toString().trim();
		
		// Checks run in order (phone, code, password, ID present, ID format) and stop at the first
		// failure, so only one toast appears.
		if (DLStringUtil.isEmpty(tempphone)) {
			DLToastUtil.showToastShort(getActivity(), "请输入手机号");
		} else if (DLStringUtil.isEmpty(tempcode)) {
			DLToastUtil.showToastShort(getActivity(), "请输入验证码");
		} else if (DLStringUtil.isEmpty(temppwd)) {
			DLToastUtil.showToastShort(getActivity(), "请输入密码");
		} else if (DLStringUtil.isEmpty(tempname)) {
			DLToastUtil.showToastShort(getActivity(), "请输入身份证号");
		} else if (!DLRegexUtil.isIdCardNo(tempname)) {
			DLToastUtil.showToastShort(getActivity(), "请输入正确身份证号");
		} else {
			App.getApplication().showWaitDialog(getActivity());
			// Fields are sent as POST form parameters, with the ID card number under the key
			// "idcord".
			OkHttpUtils.post().url("https://party.example/api/user/reg")
					.addParams("mobile", tempphone)
					.addParams("password", temppwd)
					.addParams("idcord", tempname)
					.addParams("code", tempcode).build()
					.execute(new StringCallback() {

						@Override
						public void onError(Call call, Exception e, int id) {
							DLToastUtil.showToastShort(getActivity(),
									"网络连接失败，请设置网络");
							App.getApplication().hideWaitDialog();
						}

						@Override
						public void onResponse(String response, int id) {
							MLUserBean bean = MLUserBean.parseJson(response);
							// On success, control goes back to LogActivity through logClick, then
							// a prompt to log in is shown.
							if (bean.getCode() == 200) {
								((LogActivity) getActivity()).logClick();
								DLToastUtil.showToastShort(getActivity(),
										"注册成功请登录");
								App.getApplication().hideWaitDialog();
							} else if (bean.getMsg() != null) {
								DLToastUtil.showToastShort(getActivity(),
										bean.getMsg());
							} else {
								DLToastUtil.showToastShort(getActivity(),
										bean.getError());
							}
							App.getApplication().hideWaitDialog();
						}
					});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks from touching the button after the fragment is destroyed.
		time.cancel();
	}

	// 验证码计时
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			et_send.setText("重新获取验证");
			et_send.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The seconds shown use integer division, for example 95400 ms left shows 95.
			et_send.setClickable(false);
			et_send.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}
	}

	/**
	 * Assigned in initView and used by getCode and onDestroy.
	 */
	private TimeCount time;
}
