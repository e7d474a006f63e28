/*
 * Loads one activity's discussion details from the server and lets the current user join it.
 * initView calls initData first; the request runs asynchronously, and its callback fills the
 * header through setXianshiViw and the participant grid through setCanjiaxianshi. A successful
 * response is kept in resu, which the join tap depends on. The full participant list is kept in
 * data and the displayed subset in ddta, and both feed the same adapter. Tapping the more row
 * swaps the adapter to the full list. Tapping the join area posts to the add endpoint, and on
 * success the area is greyed out and made unclickable.
 */
package com.melmenia.party.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmenia.base.activity.SuperActivity;
import com.melmenia.base.base.DLBaseBean;
import com.melmenia.base.util.DLDateUtils;
import com.melmenia.base.util.DLRegexUtil;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.base.util.DLToastUtil;
import com.melmenia.base.view.XianshiGridView;
import com.melmenia.party.App;
import com.melmenia.party.R;
import com.melmenia.party.adapter.ActivityUserlistAdapter;
import com.melmenia.party.bean.DJActivityInfoBean;
import com.melmenia.party.model.DJActivityInfoUserModel;
import com.melmenia.party.utils.SharedUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DJhuodongTaolunActivity extends SuperActivity {
    private TextView mTitle;
    private TextView mLaiyuan;
    private TextView mTime;
    private TextView mContent;
    private TextView mRenshu;
    private LinearLayout mTaolun;
    private LinearLayout mCanjia;
    private TextView quanbu;
    private XianshiGridView gridview;
    /**
     * Full participant list from the last successful info response; null until then, which the
     * more-row click checks.
     */
    private List<DJActivityInfoUserModel> data;
    private ActivityUserlistAdapter mdatper;
    private LinearLayout linearLayout;
    private RelativeLayout llCanjiahuodong;
    private ImageView ximage;
    private TextView qiandao;
    /**
     * Subset actually bound to the grid (at most four entries), refilled in place on each
     * setCanjiaxianshi call.
     */
    private List<DJActivityInfoUserModel> ddta;
    /**
     * Last info response with code 200; stays null until then, so the join tap does nothing before
     * the details have loaded.
     */
    DJActivityInfoBean resu;
    @Override
    protected int getContentResId() {
        return R.layout.activity_djhuodong_taolun;
    }
    @Override
    protected void initView() {
        // The request is started before the views are looked up; its result is delivered later
        // through the callback, which uses the view fields assigned below.
        initData();
        findViewById(R.id.tv_back).setOnClickListener(this);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText("活动讨论");
        // Created before any response can arrive, so setCanjiaxianshi finds a list to fill.
        ddta =new ArrayList<>();
        mTitle = (TextView) findViewById(R.id.tv_activityinfo_title);
        mLaiyuan = (TextView) findViewById(R.id.tv_activityinfo_laiyuan);
        mTime = (TextView) findViewById(R.id.tv_activityinfo_time);
        mContent = (TextView) findViewById(R.id.tv_activityinfo_content);
        mRenshu = (TextView) findViewById(R.id.tv_activityinfo_renshu);
        mTaolun = (LinearLayout) findViewById(R.id.ll_activity_tiaolun);
        mCanjia = (LinearLayout) findViewById(R.id.ll_activity_canjiarenshu);
        gridview = (XianshiGridView) findViewById(R.id.gv_grid_view);
        mdatper = new ActivityUserlistAdapter(this);
        gridview.setAdapter(mdatper);
        linearLayout = (LinearLayout)findViewById(R.id.ll_gengduo);
        quanbu = (TextView) findViewById(R.id.tv_quanbu);
        ximage = (ImageView) findViewById(R.id.iv_one_iamge);
        linearLayout.setOnClickListener(this);
        llCanjiahuodong= (RelativeLayout) findViewById(R.id.rl_content);
        llCanjiahuodong.setOnClickListener(this);
        qiandao=(TextView)findViewById(R.id.tv_qiandao);
    }

    private void initData() {
        App.getApplication().showWaitDialog(mContext);
        OkHttpUtils
                .get()
                .url("http://party.example/api/activity/info")
                .addParams("uid",SharedUtil.getUserKey(App.getContext()))
                .addParams("id",getIntentParams().getId())
                .tag(mContext)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DLToastUtil.showToastShort(DJhuodongTaolunActivity.this, "网络连接失败，请设置网络");
                        App.getApplication().hideWaitDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DJActivityInfoBean bean = DJActivityInfoBean.parseJson(response);
                        // Only code 200 updates the screen; any other code shows the server
                        // message if it has one and leaves the views as they were.
                        if(bean.getCode()==200){
                            resu = bean;
                            setXianshiViw(bean);
                            data = bean.getUserlist();
                            // A missing user list skips the grid entirely; setXianshiViw has
                            // already hidden the participant-count row in that case.
                            if(data!=null) {
                                setCanjiaxianshi(data);
                            }
                        } else if (DLStringUtil.notEmpty(bean.getMsg())) {
                            DLToastUtil.showToastShort(DJhuodongTaolunActivity.this, bean.getMsg());
                        }
                        // The wait dialog is dismissed on both the success and the error-code
                        // paths.
                        App.getApplication().hideWaitDialog();
                    }

                });
    }

    // Shows at most four participants until "more" is tapped
    private void setCanjiaxianshi(List<DJActivityInfoUserModel> data) {
        // With 3 participants all three are bound, the label reads 全部 and the arrow is hidden;
        // with 7, only indices 0 to 3 are copied into ddta, the label reads 更多 and the arrow is
        // shown.
        if(data.size()<=4){
            quanbu.setText("全部");
            ximage.setVisibility(View.GONE);
            if(ddta!=null) {
                // Clearing first keeps a repeated response from appending to the previous list.
                ddta.clear();
                ddta.addAll(data);
                mdatper.bindListData(ddta);
            }
        }else{
            quanbu.setText("更多");
            ximage.setVisibility(View.VISIBLE);
            if(ddta!=null) {
                ddta.clear();
                for(int i=0;i<4;i++){
                    ddta.add(data.get(i));
                }
                mdatper.bindListData(ddta);
            }
        }
    }

    private void setXianshiViw(DJActivityInfoBean res) {
        // Status "1" means already joined: the join area gets the same grey, text and unclickable
        // state that a successful join sets in aCtivieiyadd.
        if(res.getStatus().equals("1")){
            llCanjiahuodong.setBackgroundColor(Color.parseColor("#999999"));
            qiandao.setText("已参加讨论活动");
            llCanjiahuodong.setClickable(false);
        }
        if(DLStringUtil.notEmpty(res.getTitle())){
            mTitle.setText(res.getTitle());
        }
        if(DLStringUtil.notEmpty(res.getName())){
            mLaiyuan.setText("来源： " + res.getName());
        }
        if(DLStringUtil.notEmpty(res.getStartdate())&&DLStringUtil.notEmpty(res.getEndtime())){
            // Numeric values are Unix seconds, multiplied by 1000 to get milliseconds; for
            // example, a start of 1500000000 becomes 1500000000000 ms. The start is formatted with
            // the year and the end without it; non-numeric values are shown unchanged.
            if(DLRegexUtil.isDigits(res.getStartdate())&&DLRegexUtil.isDigits(res.getEndtime())){
                mTime.setText("时间："+ DLDateUtils.formatTime(Long.parseLong(res.getStartdate())*1000,"yyyy-MM-dd HH:mm")+"-"+ DLDateUtils.formatTime(Long.parseLong(res.getEndtime())*1000,"MM-dd HH:mm"));
            }else{
                mTime.setText("时间：" +res.getStartdate()+"-"+ res.getEndtime());
            }
        }
        if(DLStringUtil.notEmpty(res.getContent())){
            mContent.setText(res.getContent());
        }
        // The participant section is hidden for a null or empty list; otherwise the header shows
        // the total count, even when the grid shows only four names.
        if(res.getUserlist() == null || res.getUserlist().size()==0){
            mCanjia.setVisibility(View.GONE);
        }else{
            mCanjia.setVisibility(View.VISIBLE);
            mRenshu.setText("参与者 （"+res.getUserlist().size()+"人）");
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back://返回
                finish();
                break;
            // Binds the full list in place of the four-entry subset; nothing switches the grid
            // back afterwards.
            case R.id.ll_gengduo:
                if (data == null) {
                    break;
                }
                mdatper.bindListData(data);
                quanbu.setText("全部");
                ximage.setVisibility(View.GONE);
                break;
            case R.id.rl_content://参加活动
                // Joining requires loaded details and a status other than "1".
                if(resu != null && !resu.getStatus().equals("1")){
                    aCtivieiyadd();
                }
                break;
        }
    }

    /**
     * Posts the user key plus the loaded activity's id and title; the caller makes sure resu is
     * non-null before calling.
     */
    private void aCtivieiyadd() {
        App.getApplication().showWaitDialog(mContext);
        OkHttpUtils
                .post()
                .url("http://party.example/api/activity/add")
                .addParams("uid",SharedUtil.getUserKey(App.getContext()))
                .addParams("actid",resu.getId())
                .addParams("title",resu.getTitle())
                .tag(mContext)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DLToastUtil.showToastShort(DJhuodongTaolunActivity.this, "网络连接失败，请设置网络");
                        App.getApplication().hideWaitDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DLBaseBean bean = DLBaseBean.parseJson(response);
                        // On success the screen shows the joined state and the server message, but
                        // resu keeps its old status.
                        if(bean.getCode()==200){
                            llCanjiahuodong.setBackgroundColor(Color.parseColor("#999999"));
                            qiandao.setText("已参加讨论活动");
                            llCanjiahuodong.setClickable(false);
                            DLToastUtil.showToastShort(mContext,bean.getMsg());
                        } else if (DLStringUtil.notEmpty(bean.getMsg())) {
                            DLToastUtil.showToastShort(DJhuodongTaolunActivity.this, bean.getMsg());
                        }
                        App.getApplication().hideWaitDialog();
                    }
                });

    }
}
