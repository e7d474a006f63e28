/*
 * Shows a pull-to-refresh grid of curriculum items, loaded page by page with type 1 and an
 * optional start offset. pageModel records whether the pending request is a refresh or a
 * load-more, the next start offset and has_more. The refresh listener sets those flags and calls
 * initData, and the response callback reads them to replace or append to the list shared with the
 * adapter. onDestroy nulls srfLayout, and both callbacks return early when it is null, so a late
 * reply never touches the grid. Tapping an item opens VideoActivity with that item's id.
 */
package com.melmenia.party.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.melmenia.base.fragment.BaseFragment;
import com.melmenia.base.util.DLArrayUtil;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.base.util.DLToastUtil;
import com.melmenia.base.view.PullToRefreshLayout;
import com.melmenia.base.view.pullableview.PullableGridView;
import com.melmenia.party.R;
import com.melmenia.party.adapter.KeChengAdapter;
import com.melmenia.party.bean.DJCurriculumBean;
import com.melmenia.party.bean.DJGridViewLoad;
import com.melmenia.party.model.DJCurriculumModel;
import com.melmenia.party.ui.VideoActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PartyCurriculum_fra extends BaseFragment {
    private PullToRefreshLayout srfLayout;
    private PullableGridView gridview;
    private KeChengAdapter adapter;
    private List<DJCurriculumModel> data;
    private DJGridViewLoad pageModel;
    /**
     * Last bean with code 200, kept so onLoadMore can read its offset.
     */
    private DJCurriculumBean res;
    @Override
    protected int getContentResId() {
        return R.layout.fra_partycurriculum;
    }

    @Override
    protected void initView(View v) {
        // pageModel must exist before refreshData, because initData reads it.
        pageModel = new DJGridViewLoad(null);
        refreshData();
        gridview = (PullableGridView)v.findViewById(R.id.gv_gridview);
        srfLayout = (PullToRefreshLayout) v.findViewById(R.id.srfLayout);
        srfLayout.setOnRefreshListener(new refresh());
        data = new ArrayList<>();
        adapter = new KeChengAdapter(getActivity(),data);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DJCurriculumModel curr= data.get(position);
                // The tapped item's id is put on the base params before VideoActivity is opened.
                setParams().setId(curr.getId());
                startActivity(VideoActivity.class);

            }
        });
    }
    private void initData() {
        Map<String,String> map=new HashMap<>();
        map.put("type","1");
        // A null start sends only type, which asks for the first page.
        if (pageModel.getStart()!=null){
            map.put("start",pageModel.getStart());
        }
        OkHttpUtils.get().url("http://party-api.example/api/study")
            .params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A null layout means onDestroy has run, so the callback drops the reply.
                if (srfLayout == null) {
                    return;
                }
                // On error both indicators are finished with 1 rather than SUCCEED, and both flags
                // are cleared.
                pageModel.setRefresh(false);
                srfLayout.refreshFinish(1);
                pageModel.setLoaingMore(false);
                srfLayout.loadmoreFinish(1);
                // The list is cleared only when the failed request was for the first page; a
                // failed load-more keeps the loaded items.
                if (pageModel.getStart() == null) {
                    data.clear();
                }
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onResponse(String response, int id) {
                if (srfLayout == null) {
                    return;
                }
                DJCurriculumBean bean = DJCurriculumBean.parseJson(response);
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        // has_more is stored from every 200 reply, including empty ones, so an
                        // empty page can end further loading.
                        pageModel.setHas_more(bean.getHas_more());
                        res = bean;
                        if (DLArrayUtil.notEmpty(bean.getList())) {
                            // The refresh and load-more flags are checked separately. A refresh
                            // replaces the list and a load-more appends to it.
                            if (pageModel.isRefresh()) {
                                data.clear();
                                pageModel.setRefresh(false);
                                srfLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                                data.addAll(bean.getList());
                                adapter.notifyDataSetChanged();
                            }
                            if (pageModel.isLoaingMore()) {

                                pageModel.setLoaingMore(false);
                                srfLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                                data.addAll(bean.getList());
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty page ends both indicators with SUCCEED, and it clears the
                            // list only when it was the first page.
                            pageModel.setRefresh(false);
                            srfLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                            pageModel.setLoaingMore(false);
                            srfLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                            if (pageModel.getStart() == null) {
                                data.clear();
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Non-200 replies follow the error path, after showing the server message
                        // when one is present.
                        if (DLStringUtil.notEmpty(bean.getMsg())) {
                            DLToastUtil.showToastShort(
                                    getActivity(), bean.getMsg());
                        }
                        pageModel.setRefresh(false);
                        srfLayout.refreshFinish(1);
                        pageModel.setLoaingMore(false);
                        srfLayout.loadmoreFinish(1);
                        if (pageModel.getStart() == null) {
                            data.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // An unparseable reply clears the list whatever the start offset was, and
                    // finishes both indicators with SUCCEED.
                    pageModel.setRefresh(false);
                    srfLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    pageModel.setLoaingMore(false);
                    srfLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }
    /**
     * Keeps the current start offset, unlike onRefresh, which resets it to null before requesting.
     */
    public void refreshData() {
        pageModel.setRefresh(true);
        initData();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the layout is the signal the callbacks check before they touch the views.
        srfLayout = null;
    }

    public class refresh implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Resetting start to null makes the request fetch the first page, which replaces the
            // list.
            pageModel.setRefresh(true);
            pageModel.setStart(null);
            initData();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // A load-more requests the page at the last bean's offset only when has_more was set.
            // Otherwise the indicator is finished at once and no request is sent.
            if (pageModel.isHas_more()) {
                pageModel.setLoaingMore(true);
                pageModel.setStart(res.getOffset());
                initData();
            } else {
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        }
    }
}
