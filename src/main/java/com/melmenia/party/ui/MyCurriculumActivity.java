/*
 * Lists the user's courses fetched for the stored user key, with pull-to-refresh to fetch them
 * again. Each successful response replaces both the list field and the adapter's data; tapping a
 * row passes that row's tid as the id parameter to VideoActivity while this screen stays open.
 */
package com.melmenia.party.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmenia.base.activity.SuperActivity;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.base.util.DLToastUtil;
import com.melmenia.party.App;
import com.melmenia.party.R;
import com.melmenia.party.adapter.UserInfokeAdapter;
import com.melmenia.party.bean.DJUserInfokeBean;
import com.melmenia.party.model.DJUserInfokeModel;
import com.melmenia.party.utils.SharedUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class MyCurriculumActivity extends SuperActivity {

    private TextView tvBack;
    private ListView listview;
    private UserInfokeAdapter adapter;
    /**
     * Holds the last list from the server; row clicks index into it, and it matches the adapter
     * because both are set together in onResponse.
     */
    private List<DJUserInfokeModel> list;
    private SwipeRefreshLayout srfLayout;


    @Override
    protected int getContentResId() {
        return R.layout.activity_my_curriculum;
    }

    @Override
    protected void initView() {
        // The request starts before srfLayout and adapter are assigned; its callbacks use them, so
        // this relies on the response arriving after initView has finished.
        initData();

        srfLayout = (SwipeRefreshLayout) findViewById(R.id.srfLayout);
        srfLayout.setOnRefreshListener(new refresh());

        tvBack = (TextView) findViewById(R.id.tv_back);
        listview = (ListView) findViewById(R.id.lv_listview);
        tvBack.setOnClickListener(this);
        adapter = new UserInfokeAdapter(this);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView position indexes directly into list, since the adapter was bound to
                // that same list.
                setParams().setId(list.get(position).getTid());
                startActivityNotFinish(VideoActivity.class);
            }
        });
    }

    class refresh implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            initData();
        }
    }


    private void initData() {
        // The request carries the stored user key as uid and is tagged with this screen's context.
        OkHttpUtils.get()
                .url("http://party-api.example/api/user/info/ke")
                .addParams("uid", SharedUtil.getUserKey(App.getContext()))
                .tag(mContext)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // Stopping the spinner on error lets the user pull to refresh again.
                        srfLayout.setRefreshing(false);

                        DLToastUtil.showToast(MyCurriculumActivity.this, "网络连接失败，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String json, int id) {
                        DJUserInfokeBean bean = DJUserInfokeBean.parseJson(json);
                        // Code 200 means success; for any other code the server message is
                        // toasted, but only when it is non-empty.
                        if (bean.getCode() == 200) {
                            if (bean != null) {
                                list = bean.getList();
                                adapter.bindListData(list);
                            }

                        } else {
                            if (DLStringUtil.notEmpty(bean.getMsg())) {
                                DLToastUtil.showToastShort(MyCurriculumActivity.this, bean.getMsg());
                            }
                        }

                        // Reached for every code, so the spinner stops after each response.
                        srfLayout.setRefreshing(false);

                    }
                });
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;

        }

    }
}
