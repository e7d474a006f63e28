/*
 * Sends the user's feedback text: after a blank check, the trimmed content is posted with the
 * stored user key and a fixed title. A wait dialog covers the request and is hidden on either
 * error or response.
 */
package com.melmenia.party.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melmenia.base.activity.SuperActivity;
import com.melmenia.base.base.DLBaseBean;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.base.util.DLToastUtil;
import com.melmenia.party.App;
import com.melmenia.party.R;
import com.melmenia.party.utils.SharedUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 意见反馈
 *
 */
public class FeedBackActivity extends SuperActivity {
    private TextView btback;
    private TextView wancheng;
    private EditText etFeed;

    @Override
    protected void initView() {
        btback = (TextView) findViewById(R.id.tv_back);
        btback.setOnClickListener( this);
        wancheng = (TextView) findViewById(R.id.tv_wancheng);
        wancheng.setOnClickListener( this);
        etFeed = (EditText) findViewById(R.id.et_feed);
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_feed_back ;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_wancheng:
                addFeedBack();
                break;
        }
    }

    private void addFeedBack() {
        // The text is trimmed before the check, so whitespace-only input shows a prompt and sends
        // nothing.
        String content = etFeed.getText().toString().trim();
        if (DLStringUtil.isEmpty(content)){
            DLToastUtil.showToastShort(this,"请输入内容");
        }else {
            // Every feedback is sent under this same title.
            String title="意见建议";
            App.getApplication().showWaitDialog(mContext);
            OkHttpUtils.post().url("https://party-service.example/api/feedback")
                    .addParams("uid", SharedUtil.getUserKey(App.getContext()))
                    .addParams("title", title)
                    .addParams("content", content)
                    .tag(mContext)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    DLToastUtil.showToastShort(mContext, "网络连接失败，请检查网络设置");
                    App.getApplication().hideWaitDialog();
                }

                @Override
                public void onResponse(String response, int id) {
                    DLBaseBean bean = DLBaseBean.parseJson(response);
                    // A null bean skips the toast, but the dialog is still hidden below. Both
                    // result codes show the server message, and the screen stays open.
                    if (bean != null) {
                        if (bean.getCode() == 200) {
                            DLToastUtil.showToastShort(mContext, bean.getMsg());
                        } else {
                           DLToastUtil.showToastShort(mContext, bean.getMsg());
                        }
                    }
                    App.getApplication().hideWaitDialog();
                }
            });
        }
    }
}
