/*
 * Shows and edits the user's written experience text. initData loads the saved text with a GET
 * tagged id 2, and Tianjiadata posts the edited text with id 1. Both requests use
 * ExperienceCallback, which branches on that id. A text watcher keeps a character counter up to
 * date.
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

/**
 * 我的体会
 *
 */
public class ExperienceActivity extends SuperActivity {
    private TextView btback;
    private TextView wancheng;
    private EditText et_conten;
    private TextView zishu;

    @Override
    protected int getContentResId() {
        return R.layout.activity_experience ;
    }

    @Override
    protected void initView() {
        et_conten = (EditText) findViewById(R.id.et_xindetihui);
        zishu = (TextView) findViewById(R.id.tv_zishu);
        et_conten.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 500; 37 characters give "37/500". It only displays
                // the count and does not cap input.
                zishu.setText( s.length()+"/500");
            }
        });
        // The watcher is attached before loading, so when the saved text is set into the field the
        // counter updates too.
        initData();
        wancheng = (TextView) findViewById(R.id.tv_compete);
        wancheng.setOnClickListener( this);
        btback = (TextView) findViewById(R.id.tv_back);
        btback.setOnClickListener( this);

    }

    /**
     * No wait dialog is shown for this load, and the id 2 branch does not hide one.
     */
    private void initData() {
        /**
         * 我的体会
         */
        OkHttpUtils.get().url("https://party-service.example/api/user/info")
                .addParams("uid", SharedUtil.getUserKey(App.getContext()))
                .id(2)
                .tag(mContext)
                .build().execute(new ExperienceCallback());
    }

    /**
     * 体会提交
     */
    private void Tianjiadata() {
        // The text is trimmed first, so whitespace-only input counts as empty and no request is
        // sent.
        String wycontent = et_conten.getText().toString().trim();
        if (DLStringUtil.isEmpty(wycontent)){
            DLToastUtil.showToastShort(mContext,"请输入内容");
        }else {
            App.getApplication().showWaitDialog(mContext);
            // id(1) sends the response to the submit branch of the shared callback.
            OkHttpUtils.post().url("https://party-service.example/api/user/update")
                    .id(1)
                    .tag(mContext)
                    .addParams("uid", SharedUtil.getUserKey(App.getContext()))
                    .addParams("experience", wycontent)
                    .build().execute(new ExperienceCallback());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_compete://完成
                Tianjiadata();
                break;
        }
    }
    /**
     * Shared by both requests; the request id passed to onResponse selects how the body is parsed.
     * onError hides the wait dialog for either request.
     */
    private class ExperienceCallback extends StringCallback{

        @Override
        public void onError(Call call, Exception e, int id) {
            DLToastUtil.showToast(ExperienceActivity.this,"网络连接失败，请检查网络设置");
            App.getApplication().hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            if (id == 1){//我的体会填写
                DLBaseBean bean = DLBaseBean.parseJson(response);
                if (bean.getCode() == 200) {
                    // The server message is shown on success, and the screen stays open for more
                    // edits.
                    DLToastUtil.showToastShort(ExperienceActivity.this, bean.getMsg());
                } else {
                    if (DLStringUtil.notEmpty(bean.getMsg())) {
                        DLToastUtil.showToastShort(ExperienceActivity.this, bean.getMsg());
                    }
                }
                App.getApplication().hideWaitDialog();
            }else if (id == 2){//我的体会查询
                DJUserInfoBean bean = DJUserInfoBean.parseJson(response);
                if (bean.getCode() == 200) {
                    if (bean != null){
                        // Only non-empty saved text replaces the field, so a blank profile leaves
                        // the input as it is.
                        if (DLStringUtil.notEmpty(bean.getExperience())){
                            et_conten.setText(bean.getExperience());
                        }
                    }
                } else {
                    if (DLStringUtil.notEmpty(bean.getMsg())) {
                        DLToastUtil.showToastShort(ExperienceActivity.this, bean.getMsg());
                    }
                }
            }
        }
    }
}
