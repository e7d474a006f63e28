/*
 * Sends an answer sheet, taken from the intent params id, content, score and actid, to the answer
 * endpoint and shows the returned result. The response supplies a message, the answered and
 * correct counts, the score, and a list of questions. setDaitiView inflates one page per question
 * into viewItems, and ExaminationSubmitAdapter binds dataItems at the same index onto that page,
 * marking the correct option. The retry button reopens AnswerActivity with the same id and actid
 * and closes this screen.
 */
package com.melmenia.party.ui;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmenia.base.activity.SuperActivity;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.base.util.DLToastUtil;
import com.melmenia.party.App;
import com.melmenia.party.R;
import com.melmenia.party.bean.DJDatijieguoBean;
import com.melmenia.party.model.DJDatiModel;
import com.melmenia.party.utils.SharedUtil;
import com.melmenia.party.view.AutofitViewPager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DatijieguoActivity extends SuperActivity {
    private TextView mTitle;
    private TextView mdati;
    private TextView mdadui;
    private TextView mjifen;
    private Button bt_Zhongxin;
    private LinearLayout llcuowuxs;
    private ExaminationSubmitAdapter pagerAdapter;
    /**
     * Pre-inflated pages, one per question, in the same order as dataItems; the adapter indexes
     * both lists with the same position.
     */
    List<View> viewItems = new ArrayList<>();
    private AutofitViewPager viewPager;
    /**
     * Holds whichever page instantiateItem bound most recently; it is only read inside that
     * method.
     */
    View convertView;
    /**
     * Question list from the last successful response, read by the adapter when a page is created.
     */
    private ArrayList<DJDatiModel> dataItems;

    @Override
    protected int getContentResId() {
        return R.layout.activity_datijieguo;
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        // The request starts before the views are looked up; no wait dialog is shown for it.
        initData();
        llcuowuxs = (LinearLayout) findViewById(R.id.ll_dati_cuowu);
        mTitle = (TextView) findViewById(R.id.tv_title_v);
        mdati = (TextView) findViewById(R.id.tv_dati);
        mdadui = (TextView) findViewById(R.id.tv_dadui);
        mjifen = (TextView) findViewById(R.id.tv_jifen);
        bt_Zhongxin = (Button) findViewById(R.id.bt_new_dati);
        bt_Zhongxin.setOnClickListener(this);
        viewPager = (AutofitViewPager) findViewById(R.id.vote_submit_viewpager);
    }

    private void setDatijieguoView(DJDatijieguoBean shuju) {
        mTitle.setText(shuju.getMsg());
        mdati.setText(shuju.getCount());
        // A null correct count falls back to the answered count; for example, 10 answered with no
        // correct count shows 10 correct.
        if(shuju.getDuicount()==null){
            mdadui.setText(shuju.getCount());
        }else{
            mdadui.setText(shuju.getDuicount());
        }
        mjifen.setText(shuju.getScore());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back://返回
                finish();
                break;
            case R.id.bt_new_dati://重新答题
                // Passes the same id and actid on to the answer screen, then finishes so this
                // result page is not left behind it.
                setParams().setId(getIntentParams().getId());
                setParams().setActid(getIntentParams().getActid());
                startActivity(AnswerActivity.class);
                finish();
                break;
        }
    }

    private void setDaitiView(ArrayList<DJDatiModel> data) {
        // With no questions returned, the error section is never made visible and no adapter is
        // attached.
        if(data.size()!=0){
            llcuowuxs.setVisibility(View.VISIBLE);
            // The conditional yields data.size() in both branches, so count equals the list size.
            int count = data.size() == 0 ? 0 : data.size();
            for (int i = 0; i < count; i++) {
                viewItems.add(getLayoutInflater().inflate(R.layout.dati_jieguo_item, null));
            }
            pagerAdapter = new ExaminationSubmitAdapter();
            viewPager.setAdapter(pagerAdapter);
            // Passing false lets the pager's parent intercept touch events again.
            viewPager.getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    private void initData() {
        OkHttpUtils
                .get()
                .url("https://party.example/api/activity/answer")
                .addParams("uid", SharedUtil.getUserKey(App.getContext()))
                .addParams("id", getIntentParams().getId())
                .addParams("content", getIntentParams().getContent())
                .addParams("score", getIntentParams().getScore())
                .addParams("actid",getIntentParams().getActid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DLToastUtil.showToastShort(DatijieguoActivity.this, "抱歉！连接网络失败！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DJDatijieguoBean bean = DJDatijieguoBean.parseJson(response);
                        if (bean.getCode() == 200) {
                            // dataItems is set before setDaitiView attaches the adapter, because
                            // instantiateItem reads it.
                            dataItems = bean.getList();
                            if(bean.getList()!=null) {
                                setDaitiView(bean.getList());
                            }
                            setDatijieguoView(bean);
                        } else if (DLStringUtil.notEmpty(bean.getMsg())) {
                            DLToastUtil.showToastShort(DatijieguoActivity.this, bean.getMsg());
                        }
                    }
                });
    }

    /**
     * Pages are never recycled: destroyItem only detaches the view for a position, and
     * instantiateItem binds and re-attaches the same pre-inflated view.
     */
    class ExaminationSubmitAdapter extends PagerAdapter {
        /**
         * Not part of PagerAdapter; it only returns the position.
         */
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewItems.get(position));
        }

        @Override
        public int getCount() {
            return viewItems == null ? 0 : viewItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new holder is made on every call and not stored on the view; it only groups the
            // lookups for this binding.
            final ViewHolder holder = new ViewHolder();
            convertView = viewItems.get(position);
            holder.timu = (TextView) convertView.findViewById(R.id.tv_e);
            holder.layoutA = (LinearLayout) convertView.findViewById(R.id.ll_a);
            holder.layoutB = (LinearLayout) convertView.findViewById(R.id.ll_b);
            holder.layoutC = (LinearLayout) convertView.findViewById(R.id.ll_c);
            holder.layoutD = (LinearLayout) convertView.findViewById(R.id.ll_d);
            holder.ivA = (ImageView) convertView.findViewById(R.id.iv_a_iamge);
            holder.ivB = (ImageView) convertView.findViewById(R.id.iv_b_iamge);
            holder.ivC = (ImageView) convertView.findViewById(R.id.iv_c_iamge);
            holder.ivD = (ImageView) convertView.findViewById(R.id.iv_d_image);
            holder.tvA = (TextView) convertView.findViewById(R.id.tv_a_text);
            holder.tvB = (TextView) convertView.findViewById(R.id.tv_b_text);
            holder.tvC = (TextView) convertView.findViewById(R.id.tv_c_text);
            holder.tvD = (TextView) convertView.findViewById(R.id.tv_d_text);
            // A null option hides its row. Visibility is never reset to visible, which stays
            // consistent because each position always binds the same question onto the same view.
            if (dataItems.get(position).getA() == null) {
                holder.layoutA.setVisibility(View.GONE);
            }
            if (dataItems.get(position).getB() == null) {
                holder.layoutB.setVisibility(View.GONE);
            }
            if (dataItems.get(position).getC() == null) {
                holder.layoutC.setVisibility(View.GONE);
            }
            if (dataItems.get(position).getD() == null) {
                holder.layoutD.setVisibility(View.GONE);
            }
            holder.tvA.setVisibility(View.VISIBLE);
            holder.tvB.setVisibility(View.VISIBLE);
            holder.tvC.setVisibility(View.VISIBLE);
            holder.tvD.setVisibility(View.VISIBLE);
            holder.tvA.setText(dataItems.get(position).getA());
            holder.tvB.setText(dataItems.get(position).getB());
            holder.tvC.setText(dataItems.get(position).getC());
            holder.tvD.setText(dataItems.get(position).getD());
            holder.timu.setText("(单选题)" + dataItems.get(position).getE());
            SpannableStringBuilder style = new SpannableStringBuilder(holder.timu.getText().toString());
            // Colour the question-type prefix blue
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#0495E0"));
            String Title = "(单选题)";
            // The blue span covers exactly the prefix: (单选题) is 5 characters, so characters 0 to 5
            // (end exclusive) are coloured and the question text after them is not.
            style.setSpan(blueSpan, 0, Title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.timu.setText(style);
            // F holds the correct option letter; the matching row gets the correct-answer icon,
            // and any other value leaves all four icons unchanged.
            if (dataItems.get(position).getF().equals("A")) {
                holder.ivA.setImageResource(R.mipmap.ic_zhengque);
            } else if (dataItems.get(position).getF().equals("B")) {
                holder.ivB.setImageResource(R.mipmap.ic_zhengque);
            } else if (dataItems.get(position).getF().equals("C")) {
                holder.ivC.setImageResource(R.mipmap.ic_zhengque);
            } else if (dataItems.get(position).getF().equals("D")) {
                holder.ivD.setImageResource(R.mipmap.ic_zhengque);
            }
            container.addView(viewItems.get(position));
            // The same view that was added is returned as the page key that isViewFromObject
            // compares against.
            return viewItems.get(position);
        }

        class ViewHolder {
            TextView timu;
            LinearLayout layoutA;
            LinearLayout layoutB;
            LinearLayout layoutC;
            LinearLayout layoutD;
            TextView tvA;
            TextView tvB;
            TextView tvC;
            TextView tvD;
            ImageView ivA;
            ImageView ivB;
            ImageView ivC;
            ImageView ivD;
        }
    }
}
