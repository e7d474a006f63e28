/*
 * Shows the current user's activity assessment. One GET request with the uid from SharedUtil
 * returns a record list, a completion ratio and an assessment time. These fill the list adapter,
 * the arc progress bar, the date line and the count line. The list field is shared by the response
 * callback and the row click handler, which opens either event details or an answer screen
 * depending on the tapped row's type and status.
 */
package com.melmenia.party.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmenia.base.fragment.BaseFragment;
import com.melmenia.base.util.DLArrayUtil;
import com.melmenia.base.util.DLDateUtils;
import com.melmenia.base.view.ColorArcProgressBar;
import com.melmenia.party.App;
import com.melmenia.party.R;
import com.melmenia.party.adapter.DJDYhuodongkaheAdapter;
import com.melmenia.party.bean.DJhuodongkeheBean;
import com.melmenia.party.bean.MLXlitsviewModel;
import com.melmenia.party.model.DJDYhuodongModel;
import com.melmenia.party.ui.AnswerActivity;
import com.melmenia.party.ui.EventdetailsActivity;
import com.melmenia.party.utils.SharedUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class HuoDongKHFragment extends BaseFragment {
    private TextView pingGusj;
    private TextView leiJics;
    private ListView listview;
    private ColorArcProgressBar bar2;
    private DJDYhuodongkaheAdapter adapter;
    /**
     * Holds the list from the latest code-200 response and is indexed by row position in the click
     * handler, so it must stay the list bound to the adapter.
     */
    private List<DJDYhuodongModel> list;
    private MLXlitsviewModel pageModel;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_huodong;
    }

    @Override
    protected void initView(View v) {
        pageModel = new MLXlitsviewModel(null);
        pingGusj = (TextView) v.findViewById(R.id.pinggushjian);
        leiJics = (TextView) v.findViewById(R.id.leijicanjiahuodong);
        listview = (ListView) v.findViewById(R.id.lv_list_view);
        bar2 = (ColorArcProgressBar) v.findViewById(R.id.progressBar_bar);
        adapter = new DJDYhuodongkaheAdapter(getActivity());
        listview.setAdapter(adapter);
        // The click listener is set after the request starts, but it reads list only when a row is
        // tapped.
        initData();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type "1" opens event details with the activity id, using the end marker "hand"
                // when status is "1" and "end" otherwise. Type "3" opens AnswerActivity with tid
                // as id and the row id as actid. Other types do nothing.
                if (list.get(position).getType().equals("1")) {
                    if (list.get(position).getStatus().equals("1")) {
                        setParams().setId(list.get(position).getActivityid());
                        setParams().setEnd("hand");
                        startActivity(EventdetailsActivity.class);
                    } else {
                        setParams().setId(list.get(position).getActivityid());
                        setParams().setEnd("end");
                        startActivity(EventdetailsActivity.class);
                    }

                } else if (list.get(position).getType().equals("3")) {
                    setParams().setId(list.get(position).getTid());
                    setParams().setActid(list.get(position).getId());
                    startActivity(AnswerActivity.class);

                }
            }
        });
    }


    private void initData() {
        OkHttpUtils
                .get()
                .url("http://party-app.example/api/assess/huodong")
                .addParams("uid", SharedUtil.getUserKey(App.getContext()))
                .build()
                .execute(new StringCallback() {
                    // Failures are ignored, so the list stays empty and the texts keep their
                    // layout defaults.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DJhuodongkeheBean bean = DJhuodongkeheBean.parseJson(response);
                        if (bean != null) {
                            if (bean.getCode() == 200) {
                                list = bean.getList();
                                if (list != null) {
                                    adapter.bindListData(list);
                                }
                                if (bean.getRatio() != null) {
                                    // The ratio arrives as a string and is parsed as a float; for
                                    // example "62.5" gives 62.5f for the arc bar.
                                    float baifen = Float.parseFloat(bean.getRatio());
                                    bar2.setCurrentValues(baifen);
                                }
                                if (bean.getTime() != null) {
                                    // The server time is in seconds and is scaled to milliseconds
                                    // before formatting; for example 86400 becomes 86400000.
                                    Long pgsj = Long.valueOf(bean.getTime()) * 1000L;
                                    pingGusj.setText("评估时间： " + DLDateUtils.formatTime(pgsj, "yyyy-MM-dd"));
                                }
                                // The count is the size of the returned list and is shown only
                                // when that list is non-empty.
                                if (DLArrayUtil.notEmpty(bean.getList())) {
                                    leiJics.setText("累计参加活动" + bean.getList().size() + "次");
                                }
                            }

                        }
                    }
                });
    }
}
