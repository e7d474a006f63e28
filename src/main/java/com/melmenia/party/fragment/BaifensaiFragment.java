/*
 * Draws a three-bar chart. After the first layout pass it records the height of the zhoubiao
 * container. When zhibuSuccess delivers an AssessBean, it sizes three bar views as a share of that
 * height and labels them with the scores. Both steps share hei, so the container must be laid out
 * before zhibuSuccess runs for the bars to get any height. The first three entries of getA1 feed
 * the youxiu, chengzhi and buchengzhi bars, in that order.
 */
package com.melmenia.party.fragment;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmenia.base.fragment.BaseFragment;
import com.melmenia.party.R;
import com.melmenia.party.bean.AssessBean;
import com.melmenia.party.bean.ZhibuListener;
import com.melmenia.party.model.Mingzhupingyi;

import java.util.List;

public class BaifensaiFragment extends BaseFragment implements ZhibuListener {
    private TextView zhuzhigongzuo;
    private TextView youxiupiao;//优秀票数
    private TextView youxuigao;//优秀高
    private TextView chengzhipiao;//称职票数
    private TextView chengzhigao;//称职高
    private TextView jijiangz;
    private TextView buchengzhipiao;//不称职票数
    private TextView buchengzhigao;//不称职高
    private TextView xuanchuangz;
    private TextView zhuzhigz;

    /**
     * Laid-out height of zhoubiao in pixels; it stays 0 until the first global layout pass.
     */
    private int hei;

    private LinearLayout zhoubiao;
    private List<Mingzhupingyi> assessItems;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_zhibu_baifensai_item;
    }

    @Override
    protected void initView(View v) {
        zhoubiao = (LinearLayout) v.findViewById(R.id.baifenshai_zuobiao);

        youxiupiao = (TextView) v.findViewById(R.id.youxiu_piao);//优秀票数
        youxuigao = (TextView) v.findViewById(R.id.youxiu_gao);//优秀高
        zhuzhigz = (TextView) v.findViewById(R.id.zhuzhigongzuo);
        chengzhipiao = (TextView) v.findViewById(R.id.chengzhi_piao);//称职票数
        chengzhigao = (TextView) v.findViewById(R.id.chengzhi_gao);//称职高
        jijiangz = (TextView) v.findViewById(R.id.jijiangongzuo);
        buchengzhipiao = (TextView) v.findViewById(R.id.buchengzhi_piao);//不称职票数
        buchengzhigao = (TextView) v.findViewById(R.id.buchengzhi_gao);//不称职高
        xuanchuangz = (TextView) v.findViewById(R.id.xuanchuangongzuo);


        // Record the chart area height once it has been laid out
        ViewTreeObserver vto = zhoubiao.getViewTreeObserver();
        // The listener removes itself on its first call, so hei keeps the first laid-out height
        // and later layout passes never update it; the SuppressWarnings covers the deprecated
        // removal method.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                zhoubiao.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                hei = zhoubiao.getHeight();

            }

        });
    }

    /**
     * Needs getA1 to hold at least three items whose getState is plain integer text, because
     * Integer.valueOf throws on anything else; a null getA1 leaves the chart untouched.
     */
    @Override
    public void zhibuSuccess(AssessBean assess) {
        assessItems = assess.getList().getA1();

        if (assess.getList().getA1() != null) {
            // Pixels per score point: with hei 400, gao is 4, so a state of "75" gives a 300-pixel
            // bar; before layout hei is 0 and every bar gets height 0.
            float gao = hei / 100f;
            LinearLayout.LayoutParams youxiuparams = (LinearLayout.LayoutParams) youxuigao.getLayoutParams();
            LinearLayout.LayoutParams chengzhiParams = (LinearLayout.LayoutParams) chengzhigao.getLayoutParams();
            LinearLayout.LayoutParams buchengzhiParams = (LinearLayout.LayoutParams) buchengzhigao.getLayoutParams();
            youxiuparams.height = (int) (Integer.valueOf(assessItems.get(0).getState()) * gao);
            chengzhiParams.height = (int) (Integer.valueOf(assessItems.get(1).getState()) * gao);
            buchengzhiParams.height = (int) (Integer.valueOf(assessItems.get(2).getState()) * gao);
            // The params were changed in place, and setting them back is what makes each bar view
            // take its new height.
            youxuigao.setLayoutParams(youxiuparams);
            chengzhigao.setLayoutParams(chengzhiParams);
            buchengzhigao.setLayoutParams(buchengzhiParams);

            // Each label is the raw state text followed by a fixed suffix.
            youxiupiao.setText(assessItems.get(0).getState() +"分");
            chengzhipiao.setText(assessItems.get(1).getState() +"分");
            buchengzhipiao.setText(assessItems.get(2).getState() +"分");
        }
    }
}
