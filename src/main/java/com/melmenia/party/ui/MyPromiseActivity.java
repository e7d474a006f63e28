/*
 * Edits the user's commitment text: on open it loads the user info and fills the box, and the
 * complete button posts the trimmed text back. Both requests share one MyPromiseCallback and are
 * told apart by request id, 1 for the update and 2 for the load. A text watcher keeps a count
 * label in step with the box.
 */
package com.melmenia.party.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melmenia.base.activity.SuperActivity;
import com.melmenia.base.base.DLBaseBean;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.base.util.DLToastUtil;
import com.melmenia.party.App;
import com.melmenia.party.R;
import com.melmenia.party.bean.DJUserInfoBean;
import com.melmenia.party.utils.SharedUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MyPromiseActivity extends SuperActivity {

    private TextView wancheng;
    private EditText et_conten;
    private TextView zishu;
    private TextView btback;

    @Override
    protected int getContentResId() {
        return R.layout.activity_my_promise;
    }

    @Override
    protected void initView() {
        et_conten = (EditText) findViewById(R.id.wodechengnuo);
        zishu = (TextView) findViewById(R.id.tv_zishu);
        // The label shows the current length over 500, so 12 characters read "12/500"; the watcher
        // only reports the count and does not cut the text.
        et_conten.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                zishu.setText(s.length() + "/500");
            }
        });

        // The load starts after the watcher is attached, so filling the box from the response also
        // updates the count label.
        initData();
        wancheng = (TextView) findViewById(R.id.tv_compete);
        wancheng.setOnClickListener(this);

        btback = (TextView) findViewById(R.id.tv_back);
        btback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;

            case R.id.tv_compete:
                Tianjiadata();
                break;
        }

    }


    private void Tianjiadata() {
        String wycontent = et_conten.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces counts as empty and only shows a
        // toast.
        if (DLStringUtil.isEmpty(wycontent)) {
            DLToastUtil.showToastShort(mContext, "请输入内容");
        } else {
            App.getApplication().showWaitDialog(mContext);

            App.getApplication().showWaitDialog(mContext);
            // Request id 1 sends the response into the update branch of MyPromiseCallback.
            OkHttpUtils.post()
                    .url("http://party-api.example/api/user/update")
                    .id(1)
                    .tag(mContext)
                    .addParams("uid", SharedUtil.getUserKey(App.getContext()))
                    .addParams("commitment", wycontent)
                    .build()
                    .execute(new MyPromiseCallback());
        }
    }

    private void initData() {
        // Request id 2 sends the response into the load branch; this request opens no wait dialog.
        OkHttpUtils.get()
                .url("http://party-api.example/api/user/info")
                .addParams("uid", SharedUtil.getUserKey(App.getContext()))
                .id(2)
                .tag(mContext)
                .build()
                .execute(new MyPromiseCallback());
    }


    private class MyPromiseCallback extends StringCallback {
        /**
         * Both requests end up here on failure, so the wait dialog is hidden whichever one failed.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            DLToastUtil.showToast(MyPromiseActivity.this, "网络连接失败，请检查网络设置");
            App.getApplication().hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            if (id == 1) {
                DLBaseBean bean = DLBaseBean.parseJson(response);
                // On code 200 the server message is toasted as the confirmation; for other codes
                // it is toasted only when non-empty.
                if (bean.getCode() == 200) {
                    DLToastUtil.showToastShort(MyPromiseActivity.this, bean.getMsg());
                } else {
                    if (DLStringUtil.notEmpty(bean.getMsg())) {
                        DLToastUtil.showToastShort(MyPromiseActivity.this, bean.getMsg());
                    }
                }
                // The dialog is hidden after every update response, whatever its code.
                App.getApplication().hideWaitDialog();
            } else if (id == 2) {
                DJUserInfoBean bean = DJUserInfoBean.parseJson(response);
                if (bean.getCode() == 200) {
                    // Only a non-empty commitment is written into the box, so an empty server
                    // value leaves the box as it is.
                    if (bean != null && DLStringUtil.notEmpty(bean.getCommitment())) {
                        et_conten.setText(bean.getCommitment());
                    }
                } else {
                    if (DLStringUtil.notEmpty(bean.getMsg())) {
                        DLToastUtil.showToastShort(MyPromiseActivity.this, bean.getMsg());
                    }
                }
            }
        }
    }

}
