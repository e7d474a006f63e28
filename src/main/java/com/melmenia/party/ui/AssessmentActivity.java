/*
 * Assessment menu screen. On start it requests the user's info and, on a 200 response, keeps the
 * grade and saves it through SharedUtil. The branch button passes a grade to ZhiBuKaoHeActivity
 * through the shared params, preferring the fetched grade and otherwise using the saved one. The
 * member button opens DangYuanKaoHeActivity directly, and both buttons leave this screen open.
 */
package com.melmenia.party.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melmenia.base.activity.SuperActivity;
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
 * 考核界面
 */
public class AssessmentActivity extends SuperActivity {
    private TextView btback;
    private Button bt_dangzhi;
    private Button bt_zhibu;
    private DJUserInfoBean res;
    private String grade;

    @Override
    protected int getContentResId() {
        return R.layout.activity_assessment;
    }

    @Override
    protected void initView() {
        initData();
        btback = (TextView) findViewById(R.id.tv_back);
        btback.setOnClickListener(this);
        bt_zhibu = (Button) findViewById(R.id.zhibuClick);
        bt_zhibu.setOnClickListener(this);
        bt_dangzhi = (Button) findViewById(R.id.dangyanClick);
        bt_dangzhi.setOnClickListener(this);
    }

    private void initData() {
        // The wait dialog is hidden in both callbacks: on error, and after any response, including
        // a null parse result.
        App.getApplication().showWaitDialog(mContext);
        OkHttpUtils.get().url("http://party.example/api/user/info").addParams("uid", SharedUtil.getUserKey(App.getContext()))
                .tag(mContext)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                App.getApplication().hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                DJUserInfoBean bean = DJUserInfoBean.parseJson(response);
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        res = bean;
                        grade = res.getGrade();
                        // Saved so that a later visit can fall back to it if its own request does
                        // not succeed.
                        SharedUtil.setGrade(mContext, grade);
                    } else if (DLStringUtil.notEmpty(bean.getMsg())) {
                        DLToastUtil.showToastShort(AssessmentActivity.this, bean.getMsg());
                    }
                }
                App.getApplication().hideWaitDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.dangyanClick:
                startActivityNotFinish(DangYuanKaoHeActivity.class);
                break;
            case R.id.zhibuClick:
                // grade stays null until a 200 response arrives, so a click before then uses the
                // stored value.
                if (grade != null) {
                    setParams().setGrade(grade);
                } else {
                    setParams().setGrade(SharedUtil.getGrade(mContext));
                }
                startActivityNotFinish(ZhiBuKaoHeActivity.class);
                break;
            default:
                break;
        }
    }

}
