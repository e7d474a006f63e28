/*
 * Draws a three-bar vote chart, with each bar's height proportional to its option's vote count.
 * initView finds a count label and a bar view for each option. It then waits for the first layout
 * pass of the zhoubiao container to record that container's height. zhibuSuccess, the
 * ZhibuListener callback, reads the first three entries of A2 as vote counts, resizes the bars and
 * labels them. Bar heights depend on that layout pass having run first, since barAreaHeight stays
 * 0 until then.
 */
package com.melmenia.party.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmenia.base.fragment.BaseFragment;
import com.melmenia.party.R;
import com.melmenia.party.bean.AssessBean;
import com.melmenia.party.bean.ZhibuListener;
import com.melmenia.party.model.Baifenshai;

import java.util.List;

public class MinzhuFragment extends BaseFragment implements ZhibuListener{
    private TextView chengzhigao;
    private TextView chengzhipiao;
    private TextView jijiangz;
    private TextView buchengzhipiao;
    private TextView buchengzhigao;
    private TextView xuanchuangz;
    /**
     * Each option has a "piao" label showing its count and a "gao" view whose height is set as the
     * bar.
     */
    private TextView youxiupiao;
    private TextView youxuigao;
    private TextView zhuzhigz;
    private List<Baifenshai> voteList;
    /**
     * Measured height of the chart container in pixels, written once by the layout listener.
     */
    private int barAreaHeight;
    private LinearLayout zhoubiao;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_zhibu_minzhu_item;
    }

    @Override
    protected void initView(View v) {
        zhoubiao = (LinearLayout) v.findViewById(R.id.zhoubiao);
        youxiupiao = (TextView)v.findViewById(R.id.youxiu_piao);
        youxuigao = (TextView)v.findViewById(R.id.youxiu_gao);
        zhuzhigz = (TextView)v.findViewById(R.id.youxiu);

        chengzhipiao = (TextView)v.findViewById(R.id.chengzhi_piao);
        chengzhigao = (TextView)v.findViewById(R.id.chengzhi_gao);
        jijiangz = (TextView)v.findViewById(R.id.chengzhi);

        buchengzhipiao = (TextView)v.findViewById(R.id.buchengzhi_piao);
        buchengzhigao = (TextView)v.findViewById(R.id.buchengzhi_gao);
        xuanchuangz = (TextView)v.findViewById(R.id.buchengzhi);
        ViewTreeObserver vto = zhoubiao.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the height is captured once
                // and later layouts don't overwrite it.
                zhoubiao.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                barAreaHeight = zhoubiao.getHeight();//获取底部总高度

            }
        });
    }

    @Override
    public void zhibuSuccess(AssessBean assess) {
        voteList = assess.getList().getA2();
        if (assess.getList().getA1()!=null){
            // Twenty pixels of the measured height are held back from the bars.
            int usableHeight = barAreaHeight - 20;

            // Each state string is parsed as an int, so A2 needs at least three entries with
            // numeric states; a non-numeric state throws NumberFormatException.
            int total = Integer.valueOf(voteList.get(0).getState()) + Integer.valueOf(voteList.get(1).getState()) + Integer.valueOf(voteList.get(2).getState());
            // no votes yet: bars get zero height
            int gao = total == 0 ? 0 : usableHeight / total;
            LinearLayout.LayoutParams youxiuparams  = (LinearLayout.LayoutParams) youxuigao.getLayoutParams();//当前控件布局
            LinearLayout.LayoutParams chengzhiParams  = (LinearLayout.LayoutParams) chengzhigao.getLayoutParams();
            LinearLayout.LayoutParams buchengzhiParams = (LinearLayout.LayoutParams) buchengzhigao.getLayoutParams();
            youxiuparams.height = Integer.valueOf(voteList.get(0).getState())*gao;
            chengzhiParams.height=Integer.valueOf(voteList.get(1).getState())*gao;
            buchengzhiParams.height=Integer.valueOf(voteList.get(2).getState())*gao;

            youxuigao.setLayoutParams(youxiuparams);
            chengzhigao.setLayoutParams(chengzhiParams);
            buchengzhigao.setLayoutParams(buchengzhiParams);
            // Each label is the raw state string followed by a vote suffix.
            youxiupiao.setText(voteList.get(0).getState()+"票");
            chengzhipiao.setText(voteList.get(1).getState()+"票");
            buchengzhipiao.setText(voteList.get(2).getState()+"票");
        }

    }
}
