/*
 * Handles the login form. The mobile number and password are checked locally, then posted to the
 * login service. A code-200 reply stores the user id, auth and grade through SharedUtil, caches
 * the user object, sets the push alias to the mobile number, opens HomeActivity and finishes the
 * host. The wait dialog is shown before the request and hidden in both callbacks. The forgot and
 * register buttons are routed through onClick; registering and finishing both cast the host to
 * LogActivity, so this fragment expects that host.
 */
package com.melmenia.party.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.melmenia.base.fragment.BaseFragment;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.base.util.DLToastUtil;
import com.melmenia.party.App;
import com.melmenia.party.R;
import com.melmenia.party.bean.MLUserBean;
import com.melmenia.party.ui.ForgotActivity;
import com.melmenia.party.ui.HomeActivity;
import com.melmenia.party.ui.LogActivity;
import com.melmenia.party.utils.SharedUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class LogFragment extends BaseFragment {
    private Button btLogin;
    private Button btRegister;
    private Button bt_passForget;
    private EditText et_mobile;
    private EditText et_pass;
    /**
     * Kept as a field so the response callback can reuse the entered mobile number as the push
     * alias.
     */
    private String name;

    @Override
    protected int getContentResId() {
        return R.layout.log_item_new;
    }

    @Override
    protected void initView(View v) {
        btLogin = (Button) v.findViewById(R.id.bt_login);
        btRegister = (Button) v.findViewById(R.id.bt_register);
        bt_passForget = (Button) v.findViewById(R.id.bt_passForget);

        et_mobile = (EditText) v.findViewById(R.id.et_tel);
        et_pass = (EditText) v.findViewById(R.id.et_pass);

        btRegister.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        bt_passForget.setOnClickListener(this);
    }

    /**
     * Checks run in order, and the first failure shows a toast and stops. An empty or malformed
     * mobile number gets the same message. The password is checked only for length, 6 to 18
     * characters inclusive, so 5 is rejected and 18 accepted.
     */
    private void loginConfirm() {
        name = et_mobile.getText().toString();
        String password = et_pass.getText().toString();

        if (DLStringUtil.isEmpty(name)) {
            DLToastUtil.showToastShort(getActivity(), "请输入11位手机号码");
        } else if (!DLStringUtil.isPhoneNumbers(name)) {
            DLToastUtil.showToastShort(getActivity(), "请输入11位手机号码");
        } else if (DLStringUtil.isEmpty(password)) {
            DLToastUtil.showToastShort(getActivity(), "请输入6-18位字母和数字密码");
        } else if (password.length() < 6 || password.length() > 18) {
            DLToastUtil.showToastShort(getActivity(), "请输入6-18位字母和数字密码");
        } else {
            App.getApplication().showWaitDialog(getActivity());

            OkHttpUtils
                    .post()
                    .url("https://party-app.example/api/user/login")
                    .addParams("mobile", name)
                    .addParams("password", password)
                    .addParams("cid", "4")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            DLToastUtil.showToastShort(getActivity(), "抱歉！网络连接错误");
                            App.getApplication().hideWaitDialog();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            MLUserBean bean = MLUserBean.parseJson(response);
                            if (bean != null) {
                                if (bean.getCode() == 200) {
                                    // The cache directory is set up from the uid before the user
                                    // object is saved through saveCacheData later in this branch.
                                    App.getApplication().initCacheDir("" + bean.getUser().getUid());
                                    JPushInterface.setAlias(App.getApplication(), 0, name);
                                    SharedUtil.setUserKey(getActivity(), "" + bean.getUser().getUid());
                                    // This auth value is what HomeFragment compares with "1" to
                                    // unlock its restricted entries.
                                    SharedUtil.setAuth(getActivity(), bean.getUser().getAuth());
                                    SharedUtil.setGrade(getActivity(), bean.getUser().getGrade());
                                    App.getApplication().saveCacheData(bean.getUser());
                                    startActivity(HomeActivity.class);
                                    ((LogActivity) getActivity()).finish();

                                } else {
                                    if (DLStringUtil.notEmpty(bean.getMsg())) {
                                        DLToastUtil.showToastShort(getActivity(), bean.getMsg());
                                    }
                                }

                            }
                            // Runs after both branches and also when bean is null, so the dialog
                            // is closed for every reply handled here.
                            App.getApplication().hideWaitDialog();
                        }
                    });


        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_passForget://忘记密码
                startActivityNoFinish(ForgotActivity.class);
                break;
            case R.id.bt_login://登录
                loginConfirm();
                break;
            case R.id.bt_register://注册
                ((LogActivity) getActivity()).registerClick();
                break;
        }
    }
}
