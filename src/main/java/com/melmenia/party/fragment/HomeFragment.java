/*
 * Builds the home screen: a banner filled from a server list and a six-entry grid of feature
 * shortcuts. initView binds the grid from a string array of titles and an icon array. It wires the
 * banner so a tap opens a web view with that item's url and title, then wires grid taps. initData
 * fetches the banner list, and the isFirst flag decides whether the loading, error and success
 * visibility states are switched; the reload button sets isFirst again and refetches. Grid entries
 * other than the first open only when the stored auth value equals "1", otherwise a toast is
 * shown.
 */
package com.melmenia.party.fragment;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melmenia.base.fragment.BaseFragment;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.base.util.DLToastUtil;
import com.melmenia.base.view.ProgressWheel;
import com.melmenia.party.R;
import com.melmenia.party.adapter.HomeAdapter;
import com.melmenia.party.bean.LunBoTuBean;
import com.melmenia.party.model.LunBoTuModel;
import com.melmenia.party.ui.ActivitiesActivity;
import com.melmenia.party.ui.AssessmentActivity;
import com.melmenia.party.ui.FeedBackActivity;
import com.melmenia.party.ui.PartyinStatuteActivity;
import com.melmenia.party.ui.StudyActivity;
import com.melmenia.party.ui.WebViewActivity;
import com.melmenia.party.utils.SharedUtil;
import com.melmenia.party.view.banner.Banner;
import com.melmenia.party.view.banner.internal.BannerData;
import com.melmenia.party.view.banner.internal.BaseBannerAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class HomeFragment extends BaseFragment {

    private Banner convenientBanner;
    /**
     * Titles and icons are parallel: the adapter pairs mItem[i] with mPic[i], and the grid click
     * handler treats positions 0 to 5 in the same order as the six icons.
     */
    private String[] mItem;
    private int[] mPic;
    private GridView gvMine;
    /**
     * True until a code-200 banner response arrives. While it is true, initData and its callbacks
     * swap between progress wheel, error panel and banner; afterwards, later loads leave the
     * visible state alone.
     */
    private boolean isFirst = true;
    /**
     * Assigned only when a code-200 response carries a non-empty list; the banner click handler
     * reads its items by position.
     */
    private BannerData ban;
    private LinearLayout bt_reload;
    private RelativeLayout rl_network;
    private ProgressWheel progressBar;


    @Override
    protected int getContentResId() {
        return R.layout.fragment_hom;
    }

    @Override
    protected void initView(View v) {
        mItem = getResources().getStringArray(R.array.buttontitle);

        mPic = new int[]{
                R.mipmap.ic_dynamic,
                R.mipmap.ic_learning,
                R.mipmap.inner_party_law,
                R.mipmap.ic_activities,
                R.mipmap.ic_assessment,
                R.mipmap.ic_opinions
        };
        gvMine = (GridView) v.findViewById(R.id.home_gv_view);
        convenientBanner = (Banner) v.findViewById(R.id.home_convenientBanner);
        // Must run before initData, because initData calls progress(), which uses the views looked
        // up here.
        initProgress(v);
        initData();

        gvMine.setAdapter(new HomeAdapter(getActivity(), mItem, mPic));

        convenientBanner.setOnClickListener(new BaseBannerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PagerAdapter parent, View view, int position, int realPosition) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                List<LunBoTuModel> datas = ban.getDatas();
                // Url and title are set through setParams(), and its result is put in the intent
                // under the key "parames" for WebViewActivity.
                setParams().setUrl(datas.get(position).getUrl());
                setParams().setTitle(datas.get(position).getTitle());
                intent.putExtra("parames", setParams());
                startActivity(intent);
            }
        });
        initiew();

    }

    //初始化网络进度条
    public void initProgress(View view) {
        rl_network = (RelativeLayout) view.findViewById(R.id.rl_network);
        progressBar = (ProgressWheel) view.findViewById(R.id.progressBar);
        bt_reload = (LinearLayout) view.findViewById(R.id.bt_reload);
        // The reload button is handled by this fragment's onClick.
        bt_reload.setOnClickListener(this);
    }

    /**
     * progress, network and success each leave exactly one of the banner, the error panel and the
     * progress wheel visible.
     */
    public void progress() {
        convenientBanner.setVisibility(View.GONE);
        rl_network.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void network() {
        convenientBanner.setVisibility(View.GONE);
        rl_network.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    public void success() {
        convenientBanner.setVisibility(View.VISIBLE);
        rl_network.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_reload:
                // Setting isFirst back to true makes the retry show the progress wheel and then
                // switch to the banner or the error panel again.
                isFirst = true;
                initData();
                break;

        }

    }


    private void initiew() {
        gvMine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of mItem and mPic; any position outside 0 to 5 does
                // nothing.
                switch (position) {
                    case 0://发展动态
                        // The news list opens for every user, with an empty title, through
                        // startActivity, while the other entries use startActivityNoFinish.
                        setParams().setUrl("http://party-app.example/index/news/newslist");
                        setParams().setTitle("");
                        startActivity(WebViewActivity.class);
                        break;
                    case 1://党员学习
                        // Access is granted only when the auth value saved at login is exactly the
                        // string "1"; any other value shows the Accessdynamics toast instead.
                        if (SharedUtil.getAuth(getActivity()).equals("1")) {
                            startActivityNoFinish(StudyActivity.class);
                        } else {
                            DLToastUtil.showToastShort(getActivity(), getString(R.string.Accessdynamics));
                        }
                        break;
                    case 2://党内法规
                        if (SharedUtil.getAuth(getActivity()).equals("1")) {
                            startActivityNoFinish(PartyinStatuteActivity.class);
                        } else {
                            DLToastUtil.showToastShort(getActivity(), getString(R.string.Accessdynamics));
                        }
                        break;
                    case 3://活动
                        if (SharedUtil.getAuth(getActivity()).equals("1")) {
                            startActivityNoFinish(ActivitiesActivity.class);
                        } else {
                            DLToastUtil.showToastShort(getActivity(), getString(R.string.Accessdynamics));
                        }
                        break;
                    case 4://考核评估
                        if (SharedUtil.getAuth(getActivity()).equals("1")) {
                            startActivityNoFinish(AssessmentActivity.class);
                        } else {
                            DLToastUtil.showToastShort(getActivity(), getString(R.string.Accessdynamics));
                        }
                        break;
                    case 5://意见反馈
                        if (SharedUtil.getAuth(getActivity()).equals("1")) {
                            startActivityNoFinish(FeedBackActivity.class);
                        } else {
                            DLToastUtil.showToastShort(getActivity(), getString(R.string.Accessdynamics));
                        }
                        break;
                }
            }

        });
    }

    private void initData() {
        // The progress wheel appears only on the first load or after a reload; otherwise the
        // current banner stays on screen while fetching.
        if (isFirst) {
            progress();
        }

        OkHttpUtils
                .get()
                .url("http://party-app.example/api/themes/getlist")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Once the fragment is detached, getActivity returns null and getString
                        // would throw, so the error is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        if (isFirst) {
                            network();
                        }
                        // This toast is shown on every failure, even after the first success,
                        // while the error panel is shown only while isFirst is set.
                        DLToastUtil.showToast(getActivity(), getString(R.string.Pleasecheckthenetworksettings));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LunBoTuBean bean = LunBoTuBean.parseJson(response);
                        if (bean.getCode() == 200) {
                            // An empty list keeps whatever the banner already holds, and ban is
                            // not replaced.
                            if (bean.getList().size() > 0) {
                                List<LunBoTuModel> list = bean.getList();
                                ban = new BannerData();
                                ban.setDatas(list);
                                convenientBanner.setData(ban);

                            }
                            // Even with an empty list, a code-200 reply ends the first-load phase
                            // and shows the banner.
                            if (isFirst) {
                                isFirst = false;
                                success();
                            }

                        } else {
                            // For any non-200 code the error panel appears only during the first
                            // load, and the server message is toasted only when non-empty.
                            if (isFirst) {
                                network();
                            }
                            if (DLStringUtil.notEmpty(bean.getMsg())) {
                                DLToastUtil.showToastShort(getActivity(), bean.getMsg());
                            }
                        }
                    }


                });

    }

}
