/*
 * Lists entries fetched from the activity endpoint with type "3" and status "0", and opens
 * Answer2Activity for an entry the user may open. initView starts the request first, then wires up
 * the list, adapter and empty view that the asynchronous response later switches between. The
 * response also stores the list that the click handler reads by position. A failed request leaves
 * the views as the layout declares them.
 */
package com.melmenia.party.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melmenia.base.fragment.BaseFragment;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.base.util.DLToastUtil;
import com.melmenia.party.App;
import com.melmenia.party.R;
import com.melmenia.party.adapter.DatiendAdapter;
import com.melmenia.party.bean.DJActivityhandBean;
import com.melmenia.party.model.DJActivityhandModel;
import com.melmenia.party.ui.Answer2Activity;
import com.melmenia.party.utils.SharedUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class DatiEndFragment extends BaseFragment {
    private ListView listview;
    private DatiendAdapter adapter;
    private LinearLayout endempty;
    /**
     * The last list received with code 200; it is null until then.
     */
    private List<DJActivityhandModel> list;

    @Override
    protected int getContentResId() {
        return R.layout.yike_item;
    }

    @Override
    protected void initView(View v) {
        // This only starts the request; the response handler uses listview, endempty and adapter,
        // so they have to be assigned before it is delivered.
        initData();
        listview = (ListView) v.findViewById(R.id.yikelistview);
        endempty = (LinearLayout) v.findViewById(R.id.endempty_ll);
        adapter=new DatiendAdapter(getActivity());
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only after list was bound to the adapter, so list is set here. The id
                // is stored before any check, so a denied click still replaces it.
                setParams().setId(list.get(position).getTiid());
                // Auth "1" with image "1" opens the answer screen; auth "1" with any other image
                // shows the did-not-take-part toast; any other auth shows the no-access toast.
                if (list.get(position).getAuth().equals("1")) {
                    if (list.get(position).getImage().equals("1")) {
                        startActivity(Answer2Activity.class);
                    }else {
                        DLToastUtil.showToastShort(getActivity(), getString(R.string.Sorryyoudidnttakepartinit));
                    }
                } else {
                    DLToastUtil.showToastShort(getActivity(), getString(R.string.Sorryyouhavenoaccessrights));
                }
            }
        });
    }

    private void initData() {
        // The stored user key is sent as uid; DatiHandFragment calls the same endpoint with status
        // "1" instead of "0".
        OkHttpUtils.get().url("http://api.party.example/api/activity")
                .addParams("uid", SharedUtil.getUserKey(App.getContext()))
                .addParams("type","3")
                .addParams("status","0")
                .build()
                .execute(new StringCallback() {
                    // Errors are dropped, so neither the list nor the empty view changes.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        final DJActivityhandBean bean = DJActivityhandBean.parseJson(response);
                        if (bean != null) {
                            // A null bean or a null list changes nothing; only a non-200 code with
                            // a non-empty msg shows a toast.
                            if (bean.getCode() == 200) {
                                list = bean.getList();
                                if (list != null) {
                                    // A non-empty list shows the rows and hides endempty; an empty
                                    // one does the reverse.
                                    if (list.size() > 0) {
                                        listview.setVisibility(View.VISIBLE);
                                        endempty.setVisibility(View.GONE);
                                        adapter.bindListData(list);
                                    }
                                    else {
                                        listview.setVisibility(View.GONE);
                                        endempty.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if (DLStringUtil.notEmpty(bean.getMsg())) {
                                DLToastUtil.showToastShort(getActivity(), bean.getMsg());
                            }
                        }
                    }
                });

    }
}
