/*
 * Result screen for a finished quiz. On setup it asks the server for the end result, using the
 * stored user key and the id from the intent params. A 200 code fills four text views from the
 * parsed bean, while any other code shows the server message as a toast. A network error shows a
 * fixed toast.
 */
package com.melmenia.party.ui;

import android.view.View;
import android.widget.TextView;

import com.melmenia.base.activity.SuperActivity;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.base.util.DLToastUtil;
import com.melmenia.party.App;
import com.melmenia.party.R;
import com.melmenia.party.bean.DJActivityendBean;
import com.melmenia.party.net.NetUtil;
import com.melmenia.party.utils.SharedUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class Answer2Activity extends SuperActivity {
    @Override
    protected int getContentResId() {
        return R.layout.activity_answer2;
    }
    private TextView btback;
    private TextView mTitle, mdati, mdadui, mjifen;

    @Override
    protected void initView() {
        // The request starts before the TextViews are found. setDatijieguoView depends on the
        // response callback running only after initView has assigned those fields.
        jieguoData();
        mTitle = (TextView) findViewById(R.id.tv_title);
        mdati = (TextView) findViewById(R.id.tv_dati);
        mdadui = (TextView) findViewById(R.id.tv_dadui);
        mjifen = (TextView) findViewById(R.id.tv_jifen);
        btback = (TextView) findViewById(R.id.tv_back);
        btback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void jieguoData() {
        // The request is tagged with mContext, so calls made by this screen can be looked up by
        // that tag.
        OkHttpUtils.get().url(NetUtil.GET_ACTIVITY_ENDANSWER)
                .addParams("uid", SharedUtil.getUserKey(App.getContext()))
                .addParams("id", getIntentParams().getId())
                .tag(mContext).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DLToastUtil.showToastShort(Answer2Activity.this, "网络连接失败，请设置网络！");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DJActivityendBean bean = DJActivityendBean.parseJson(response);
                        // Only code 200 updates the views. A non-200 reply with an empty msg
                        // leaves the screen unchanged and silent.
                        if (bean.getCode() == 200) {
                            setDatijieguoView(bean);
                        } else {
                            if (DLStringUtil.notEmpty(bean.getMsg())) {
                                DLToastUtil.showToastShort(Answer2Activity.this, bean.getMsg());
                            }
                        }
                    }
                });
    }

    private void setDatijieguoView(DJActivityendBean shuju) {
        // On success msg becomes the title text, and count, duicount and score go to mdati, mdadui
        // and mjifen in that order.
        mTitle.setText(shuju.getMsg());
        mdati.setText(shuju.getCount());
        mdadui.setText(shuju.getDuicount());
        mjifen.setText(shuju.getScore());
    }
}
