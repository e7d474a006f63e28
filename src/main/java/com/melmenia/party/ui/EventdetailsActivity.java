/*
 * Shows one activity's details from the server and lets the user open its discussions or join it.
 * initView binds the views, creates the two adapters and starts initData, which sends a GET with
 * the stored user key and the id the caller passed. A 200 response fills the discussion list, the
 * header and summary text, the participant grid and the join button, and stores the bean and lists
 * in fields that the click handlers read later. onResume repeats the request, so the screen
 * reloads each time it comes back to the front.
 */
package com.melmenia.party.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmenia.base.activity.SuperActivity;
import com.melmenia.base.util.DLDateUtils;
import com.melmenia.base.util.DLRegexUtil;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.base.util.DLToastUtil;
import com.melmenia.base.util.Utility;
import com.melmenia.base.view.XianshiGridView;
import com.melmenia.party.App;
import com.melmenia.party.R;
import com.melmenia.party.adapter.ActivityUserlistAdapter;
import com.melmenia.party.adapter.ActivitylistAdapter;
import com.melmenia.party.bean.DJActivityInfoBean;
import com.melmenia.party.model.DJActivityInfoModel;
import com.melmenia.party.model.DJActivityInfoUserModel;
import com.melmenia.party.utils.SharedUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 活动
 *
 */
public class EventdetailsActivity extends SuperActivity {
    private TextView btback;
    private XianshiGridView gridview;
    private ListView listview;
    private LinearLayout linearLayout;
    private TextView quanbu;
    /**
     * Last bean with code 200; read by the join click to pass the activity id and title onward.
     */
    DJActivityInfoBean ban  ;

    private RelativeLayout  llCanjiahuodong;
    private TextView canjia;
    //中结模块
    private LinearLayout mZhongjie;
    private TextView mZhongcontent;
    private TextView mTitle,mLaiyuan,mTime,mContent,mRenshu;
    private LinearLayout mTaolun,mCanjia;
    /**
     * Discussion items from the last 200 response; an item click uses its position to index this
     * list for the pid.
     */
    private List<DJActivityInfoModel> list;
    /**
     * Full participant list from the last 200 response; the "more" tap binds it in full.
     */
    private List<DJActivityInfoUserModel> data;
    private ActivitylistAdapter dapter;
    /**
     * Preview list for the grid, holding at most four participants; it is cleared and refilled on
     * each response, not replaced.
     */
    private List<DJActivityInfoUserModel> ddta;
    private ActivityUserlistAdapter mdatper;
    private ImageView ximage;
    @Override
    protected int getContentResId() {
        return R.layout.activity_eventdetails ;
    }

    @Override
    protected void initView() {
        // The request is asynchronous; the views below are looked up while it is in flight and
        // filled by its callback.
        initData();
        ddta = new ArrayList<>();
        mZhongjie = (LinearLayout) findViewById(R.id.ll_zhongjie);
        mZhongcontent = (TextView) findViewById(R.id.tv_zhongjie);
        //标题布局
        mTitle = (TextView) findViewById(R.id.tv_activityinfo_title);
        mLaiyuan = (TextView) findViewById(R.id.tv_activityinfo_laiyuan);
        mTime = (TextView) findViewById(R.id.tv_activityinfo_time);
        mContent = (TextView) findViewById(R.id.tv_activityinfo_content);
        mRenshu = (TextView) findViewById(R.id.tv_activityinfo_renshu);
        mTaolun = (LinearLayout) findViewById(R.id.ll_activity_tiaolun);
        mCanjia = (LinearLayout) findViewById(R.id.ll_activity_canjiarenshu);
        btback = (TextView) findViewById(R.id.tv_back);
        btback.setOnClickListener(this);
        listview = (ListView) findViewById(R.id.lv_listvew_discuss );
        // Both adapters are created once here, and every response rebinds them with new data.
        dapter = new ActivitylistAdapter(this);
        listview.setAdapter(dapter);
        gridview = (XianshiGridView) findViewById(R.id.gv_grid_view);
        mdatper = new ActivityUserlistAdapter(this);
        gridview.setAdapter(mdatper);
        linearLayout = (LinearLayout) findViewById(R.id.ll_gengduo);
        quanbu = (TextView) findViewById(R.id.tv_quanbu);
        ximage = (ImageView) findViewById(R.id.iv_one_iamge);
        linearLayout.setOnClickListener(this);
        llCanjiahuodong = (RelativeLayout) findViewById(R.id.rl_content);
        canjia= (TextView) findViewById(R.id.canjiahuodong);
        llCanjiahuodong.setOnClickListener(this);
        // getIntentParams() carries the id and end flag from the caller; only the exact string "end"
        // hides the join button and shows the summary block.
        if (getIntentParams().getEnd().equals("end")){//已结束
            llCanjiahuodong.setVisibility(View.GONE);
            mZhongjie.setVisibility(View.VISIBLE);
        }else {
            // Items can be opened only while the activity is still running; the discussion screen
            // opens on top and this one stays.
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter was bound with list, so a row position is also the index into
                    // list.
                    setParams().setId(list.get(position).getPid());
                    startActivityNotFinish(DJhuodongTaolunActivity.class);
                }
            });
        }
    }

    private void initData() {
        App.getApplication().showWaitDialog(this);
        // tag(this) groups the request under this activity; uid comes from shared storage and id
        // from the intent parameters.
        OkHttpUtils.get().url("https://party-service.example/api/activity/info")
                .addParams("uid", SharedUtil.getUserKey(App.getContext()))
                .addParams("id",  getIntentParams().getId())
                .tag(this)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DLToastUtil.showToastShort(EventdetailsActivity.this,"网络连接失败，请设置网络");
                App.getApplication().hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                DJActivityInfoBean bean = DJActivityInfoBean.parseJson(response);
                // Only code 200 changes the fields and views; any other code shows the server
                // message if there is one.
                if (bean.getCode() == 200) {
                    ban = bean;
                    list = bean.getList();
                    if (list != null){
                        dapter.bindListData(list);
                        // Called after each rebind so the list height follows the new number of
                        // rows.
                        Utility.setListViewHeightBasedOnChildren(listview);
                    }
                    //标题布局及中结内容
                    setXianshiViw(bean);
                    data = bean.getUserlist();
                    if (data != null){
                        setCanjiaxianshi(data);
                    }
                } else {
                    if (DLStringUtil.notEmpty(bean.getMsg())) {
                        DLToastUtil.showToastShort(EventdetailsActivity.this, bean.getMsg());
                    }
                }
                // Reached on both branches, so the wait dialog closes whether or not the code was
                // 200.
                App.getApplication().hideWaitDialog();
            }
        });
    }

    /**
     * Fills the grid preview and the more/all label. For example, 7 users give the label "更多", a
     * visible arrow and users 0 to 3 in the grid. 3 users give "全部", no arrow and all three users.
     * Exactly 4 takes the first branch.
     */
    private void setCanjiaxianshi(List<DJActivityInfoUserModel> data) {
        if (data.size() <= 4){//不显示更多
            quanbu.setText("全部");
            ximage.setVisibility(View.GONE);
            if (ddta != null){
                ddta.clear();
                ddta.addAll(data);
                mdatper.bindListData(ddta);
            }
        }else {
            quanbu.setText("更多");
            ximage.setVisibility(View.VISIBLE);
            if (ddta != null){
                ddta.clear();
                for (int i = 0 ; i < 4 ; i ++ ){
                    ddta.add(data.get(i));
                }
                mdatper.bindListData(ddta);
            }
        }

    }

    /**
     * Fills the header, the summary text and the join button from one response. Text fields are
     * only overwritten when they have content. Source always gets its prefix, even when the name
     * is empty.
     */
    private void setXianshiViw(DJActivityInfoBean res) {
        if (DLStringUtil.notEmpty(res.getTitle())){//标题
            mTitle.setText(res.getTitle());
        }
        if (DLStringUtil.notEmpty(res.getName())){//来源
            mLaiyuan.setText("来源： "+res.getName());
        }else {
            mLaiyuan.setText("来源： ");
        }
        if (DLStringUtil.notEmpty(res.getStartdate()) && DLStringUtil.notEmpty(res.getEndtime())){//活动时间
            // Digit-only values are read as seconds and multiplied by 1000 into milliseconds, so
            // "1500000000" becomes 1500000000000. The end time drops the year. Any non-digit value
            // is shown raw, as "start-end", and if either is empty the time view keeps its old
            // text.
            if (DLRegexUtil.isDigits(res.getStartdate()) &&DLRegexUtil.isDigits( res.getEndtime())){
                mTime.setText("时间："+ DLDateUtils.formatTime(Long.parseLong(res.getStartdate())*1000, "yyyy-MM-dd HH:mm")
                + "-" + DLDateUtils.formatTime(Long.parseLong(res.getEndtime())*1000, "MM-dd HH:mm"));
            }else {
                mTime.setText("时间："+ res.getStartdate() +"-"+ res.getEndtime());
            }
        }
        mContent.setText(res.getContent());//活动内容
        // A list the response left out counts as empty.
        if (res.getList() == null || res.getList().size() == 0){//讨论列表
            mTaolun.setVisibility(View.GONE);
        }else {
            mTaolun.setVisibility(View.VISIBLE);
        }
        if (res.getUserlist() == null || res.getUserlist().size() == 0){//参与人数
            mCanjia.setVisibility(View.GONE);
        }else {
            mCanjia.setVisibility(View.VISIBLE);
            mRenshu.setText("参与者 （"+res.getUserlist().size() + "人）");
        }
        // Only null is skipped, so an empty string still clears the summary text.
        if (res.getEnd_content() != null){//中结内容
            mZhongcontent.setText(res.getEnd_content());
        }
        //参加活动
        if (res.getStatus().equals("1")){//1 已经参加，不可点击
            llCanjiahuodong.setBackgroundColor(Color.parseColor("#999999"));
            canjia.setText("已参加活动");
            llCanjiahuodong.setClickable(false);
        }else if (res.getStatus().equals("0")){//0未参加，可点击
            llCanjiahuodong.setBackgroundColor(Color.parseColor("#c20202"));
            canjia.setText("参加活动");
            llCanjiahuodong.setClickable(true);
        }

    }

    /**
     * Handles the back button, the "more" row and the join button; views without a matching case
     * do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.ll_gengduo:
                // Binds the full participant list in place of the four-item preview; data is the
                // last user list received; until one came the tap does nothing.
                if (data == null) {
                    break;
                }
                mdatper.bindListData(data);
                quanbu.setText("全部");
                ximage.setVisibility(View.GONE);
                break;
            case R.id.rl_content:
                // ban is set only after a 200 response; until the details have loaded the click
                // does nothing.
                if (ban == null) {
                    break;
                }
                // The join screen receives the activity id and title through setParams and opens
                // on top of this one.
                setParams().setActid(ban.getId());
                setParams().setTitle(ban.getTitle());
                startActivityNotFinish(CanjiahuodongActivity.class);
                break;
        }
    }

    /**
     * Reloading here refreshes the join status and participant count after returning from the join
     * or discussion screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
}
