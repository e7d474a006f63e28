/*
 * Shows democratic appraisal results as three vertical bars with vote labels. initView finds the
 * views, records the height of the bar container once its layout is done, and starts a GET request
 * for the current uid. On a code-200 reply, MingzhupingyiSuccess scales each bar to its share of
 * the total votes using that recorded height. The bars therefore depend on hei having been set by
 * the layout listener by the time the reply is handled.
 */
package com.melmenia.party.fragment;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmenia.base.fragment.BaseFragment;
import com.melmenia.party.App;
import com.melmenia.party.R;
import com.melmenia.party.bean.DJdangyuankaoheBean;
import com.melmenia.party.model.Baifenshai;
import com.melmenia.party.utils.SharedUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class MinZhuKHFragment extends BaseFragment {
    private LinearLayout zhoubiao;
    /**
     * Container height in pixels; because it is static, every instance of this fragment shares it.
     */
    private static int hei;
    private TextView youxuigao;
    private TextView chengzhigao;
    private TextView buchengzhigao;


    private TextView youxiupiao;
    private TextView chengzhipiao;
    private TextView buchengzhipiao;
    private TextView zhuzhigz;
    private TextView jijiangz;
    private TextView xuanchuangz;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_minzhu_item;
    }

    @Override
    protected void initView(View v) {
        zhoubiao = (LinearLayout) v.findViewById(R.id.zhuobiao);

        youxiupiao = (TextView) v.findViewById(R.id.youxiu_paio);
        youxuigao = (TextView) v.findViewById(R.id.youxiu_gao);
        zhuzhigz = (TextView) v.findViewById(R.id.youxiu);


        chengzhipiao = (TextView) v.findViewById(R.id.chengzhi_piao);
        chengzhigao = (TextView) v.findViewById(R.id.chengzhi_gao);
        jijiangz = (TextView) v.findViewById(R.id.chengzhi);
        buchengzhipiao = (TextView) v.findViewById(R.id.buchengzhi_piao);
        buchengzhigao = (TextView) v.findViewById(R.id.buchengzhi_gao);
        xuanchuangz = (TextView) v.findViewById(R.id.buchengzhi);


        ViewTreeObserver vto = zhoubiao.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the height is read once, after
                // layout, when getHeight no longer returns 0.
                zhoubiao.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                hei = zhoubiao.getHeight();
            }
        });

        initData();

    }

    private void initData() {
        App.getApplication().showWaitDialog(getActivity());

        OkHttpUtils
                .get()
                .url("http://party-app.example/api/assess/pingyi")
                .addParams("uid", SharedUtil.getUserKey(App.getContext()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // On failure only the wait dialog is closed, and the bars keep their
                        // layout heights.
                        App.getApplication().hideWaitDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DJdangyuankaoheBean bean = DJdangyuankaoheBean.parseJson(response);
                        if (bean != null) {
                            if (bean.getCode() == 200) {
                                MingzhupingyiSuccess(bean);
                            }
                        }
                        App.getApplication().hideWaitDialog();
                    }
                });
    }

    /**
     * Expects at least three entries whose getState values are integer strings, in the order
     * youxiu, chengzhi, buchengzhi.
     */
    public void MingzhupingyiSuccess(DJdangyuankaoheBean resu) {
        List<Baifenshai> scores = resu.getList();
        if (scores != null) {
            int yixia;//一个票的高度
            int zongpiao = 0;
            zongpiao = Integer.valueOf(scores.get(0).getState()) + Integer.valueOf(scores.get(1).getState()) + Integer.valueOf(scores.get(2).getState());
            // A zero total sets the per-vote height to 0, which avoids dividing by zero and
            // collapses all three bars.
            if (zongpiao == 0) {
                yixia = 0;
            } else {
                // 20 pixels are kept free, then integer division gives pixels per vote. With hei
                // 420 and votes 5, 3 and 2, the total is 10, yixia is 40, and the bars get 200,
                // 120 and 80.
                yixia = (hei - 20) / zongpiao;
            }

            // The casts require these TextViews to sit inside a LinearLayout.
            LinearLayout.LayoutParams youxiuparams = (LinearLayout.LayoutParams) youxuigao.getLayoutParams();//取控件textView当前的布局参数
            LinearLayout.LayoutParams chengzhiParams = (LinearLayout.LayoutParams) chengzhigao.getLayoutParams();//取控件textView当前的布局参数
            LinearLayout.LayoutParams buchengzhiParams = (LinearLayout.LayoutParams) buchengzhigao.getLayoutParams();


            youxiuparams.height = Integer.valueOf(scores.get(0).getState()) * yixia;
            chengzhiParams.height = Integer.valueOf(scores.get(1).getState()) * yixia;
            buchengzhiParams.height = Integer.valueOf(scores.get(2).getState()) * yixia;
            // Setting the modified params back is what applies the new heights.
            youxuigao.setLayoutParams(youxiuparams);
            chengzhigao.setLayoutParams(chengzhiParams);
            buchengzhigao.setLayoutParams(buchengzhiParams);
            youxiupiao.setText(scores.get(0).getState() + "票");
            chengzhipiao.setText(scores.get(1).getState() + "票");
            buchengzhipiao.setText(scores.get(2).getState() + "票");

        }

    }
}
