/*
 * Runs a single-choice quiz. initView starts an HTTP request for the question list, and a 200
 * response makes setDaitiView inflate one page per question and attach the adapter. The adapter
 * fills each page from dataItems. Its option click handlers record the picked letter per position
 * in map and mapMultiSelect, restyle the options, and update isCorrect and errortopicNum against
 * the question's F value. onClick lets the user move on or submit only when map holds
 * currentIndex, and submission joins the picked letters in question order into the shared params
 * before opening the result screen.
 */
package com.melmenia.party.ui;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmenia.base.activity.SuperActivity;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.base.util.DLToastUtil;
import com.melmenia.base.view.ViewPagerScroller;
import com.melmenia.base.view.VoteSubmitViewPager;
import com.melmenia.party.App;
import com.melmenia.party.R;
import com.melmenia.party.bean.DJDatiBean;
import com.melmenia.party.model.DJDatiModel;
import com.melmenia.party.utils.ConstantUtil;
import com.melmenia.party.utils.SharedUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 答题界面
 */
public class AnswerActivity extends SuperActivity {

    private VoteSubmitViewPager viewPager;
    View convertView;
    /**
     * One inflated page per question, indexed like dataItems; the adapter adds and removes these
     * same instances rather than creating new views.
     */
    List<View> viewItems = new ArrayList<>();
    private ArrayList<DJDatiModel> dataItems;
    private ExaminationSubmitAdapter pagerAdapter;
    private TextView btback;
    private LinearLayout lltitle;
    private LinearLayout lldati;
    /**
     * Incremented on every click on an option whose letter is not in the question's F value,
     * including repeated clicks on the same page.
     */
    int errortopicNum = 0;
    /**
     * Starts as ConstantUtil.isCorrect and becomes ConstantUtil.isError on the first wrong pick;
     * no handler sets it back.
     */
    String isCorrect = ConstantUtil.isCorrect;
    private TextView dijiye;
    /**
     * Keys are page positions where any option has been clicked; the next and submit buttons check
     * it for currentIndex.
     */
    Map<Integer, Boolean> map = new HashMap<>();
    /**
     * Maps a page position to the letter last picked there; initTijiao reads positions 0 to
     * dataItems.size() - 1 from it.
     */
    Map<Integer, String> mapMultiSelect = new HashMap<>();
    private Button bttijiao, btXiayiti;
    /**
     * 1-based page number shown in the counter, kept equal to currentIndex + 1 after each next
     * step.
     */
    int currentNumber = 1;
    int currentIndex = 0;
    private TextView shuoming;
    /**
     * Points value from the server response; null until the response arrives, and then shown in
     * the instructions and passed on at submission.
     */
    private String score;
    // 最近一次由适配器创建的页面位置
    private int currentPosition;

    @Override
    protected int getContentResId() {
        return R.layout.activity_answer;
    }

    @Override
    protected void initView() {
        // The response is handled in a callback that uses viewPager, dijiye and shuoming, which
        // are assigned further down in this method.
        initData();
        btback = (TextView) findViewById(R.id.tv_back);
        bttijiao = (Button) findViewById(R.id.bt_tijiao);
        shuoming = (TextView) findViewById(R.id.tv_defen_shuoming);
        bttijiao.setOnClickListener(this);
        btXiayiti = (Button) findViewById(R.id.bt_xiayiti);
        btXiayiti.setOnClickListener(this);
        btback.setOnClickListener(this);
        lltitle = (LinearLayout) findViewById(R.id.ll_dati_title);
        lltitle.setOnClickListener(this);
        lldati = (LinearLayout) findViewById(R.id.tv_dati);
        dijiye = (TextView) findViewById(R.id.tv_dijiye);
        viewPager = (VoteSubmitViewPager) findViewById(R.id.vote_submit_viewpager);
        // Needs viewPager assigned on the line above, since the scroller is built from its
        // context.
        initViewPagerScroll();
    }

    /**
     * Inflates one item layout per question, so getCount equals data.size(), then shows 1/N,
     * attaches a new adapter and writes the instructions with the score. With an empty list no
     * pages are inflated and the counter text stays as it was.
     */
    private void setDaitiView(ArrayList<DJDatiModel> data) {
        for (int i = 0; i < (data.size() == 0 ? 0 : data.size()); i++) {
            viewItems.add(getLayoutInflater().inflate(R.layout.activity_answer_item, null));
        }
        if (data.size() != 0) {
            dijiye.setText("1/" + data.size() + "");
        }
        pagerAdapter = new ExaminationSubmitAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Lets the pager's parent intercept touch events again.
        viewPager.getParent().requestDisallowInterceptTouchEvent(false);
        shuoming.setText("说明：本次答题" + data.size() + "题，可得" + score + "记录。");
    }

    /**
     * Replaces ViewPager's private mScroller field by reflection with a ViewPagerScroller. If the
     * field is missing or cannot be set, the exception is dropped and the default scroller stays.
     */
    private void initViewPagerScroll() {
        //通过反射替换viewpager的滚动器
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {

        } catch (IllegalArgumentException e) {

        } catch (IllegalAccessException e) {

        }
    }

    /**
     * 跳转到相应的viewpager页面
     *
     * @param index
     */
    public void setCurrentView(int index) {
        viewPager.setCurrentItem(index);
    }

    /**
     * viewpager适配
     */
    class ExaminationSubmitAdapter extends PagerAdapter {


        public long getItemId(int position) {
            return position;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the stored view for the position; instantiateItem returned that same
            // instance, so it is the page being destroyed.
            container.removeView(viewItems.get(position));
        }

        @Override
        public int getCount() {
            return viewItems == null ? 0 : viewItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Log.d("devuser", "nihao" + position + "");
            // Records the last page built; the next button scrolls to this value.
            currentPosition = position;
            // A new holder on each call; it is not stored on the view as a tag.
            final ViewHolder holder = new ViewHolder();
            convertView = viewItems.get(position);
            holder.timu = (TextView) convertView
                    .findViewById(R.id.tv_timu);
            holder.layoutA = (LinearLayout) convertView
                    .findViewById(R.id.ll_a);
            holder.layoutB = (LinearLayout) convertView
                    .findViewById(R.id.ll_b);
            holder.layoutC = (LinearLayout) convertView
                    .findViewById(R.id.ll_c);
            holder.layoutD = (LinearLayout) convertView
                    .findViewById(R.id.ll_d);

            holder.ivA = (ImageView) convertView
                    .findViewById(R.id.iv_a_iamge);
            holder.ivB = (ImageView) convertView
                    .findViewById(R.id.iv_b_iamge);
            holder.ivC = (ImageView) convertView
                    .findViewById(R.id.iv_c_iamge);
            holder.ivD = (ImageView) convertView
                    .findViewById(R.id.iv_d_image);

            holder.tvA = (TextView) convertView
                    .findViewById(R.id.tv_a_text);
            holder.tvB = (TextView) convertView
                    .findViewById(R.id.tv_b_text);
            holder.tvC = (TextView) convertView
                    .findViewById(R.id.tv_c_text);
            holder.tvD = (TextView) convertView
                    .findViewById(R.id.tv_d_text);
            // Rows are only ever hidden here; a row hidden once is not made visible again on that
            // view.
            if (dataItems.get(position).getA() == null) {
                holder.layoutA.setVisibility(View.GONE);
            }
            ;
            if (dataItems.get(position).getB() == null) {
                holder.layoutB.setVisibility(View.GONE);
            }
            ;
            if (dataItems.get(position).getC() == null) {
                holder.layoutC.setVisibility(View.GONE);
            }
            ;
            if (dataItems.get(position).getD() == null) {
                holder.layoutD.setVisibility(View.GONE);
            }
            ;
            holder.tvA.setVisibility(View.VISIBLE);
            holder.tvB.setVisibility(View.VISIBLE);
            holder.tvC.setVisibility(View.VISIBLE);
            holder.tvD.setVisibility(View.VISIBLE);
            holder.tvA.setText(dataItems.get(position).getA());
            holder.tvB.setText(dataItems.get(position).getB());
            holder.tvC.setText(dataItems.get(position).getC());
            holder.tvD.setText(dataItems.get(position).getD());
            // The prefix is five characters, matching the span end of 5 below, so exactly the
            // prefix turns blue.
            holder.timu.setText("(单选题)" + dataItems.get(position).getE());
            SpannableStringBuilder builder = new SpannableStringBuilder(holder.timu.getText().toString());
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#0495E0"));
            builder.setSpan(blueSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.timu.setText(builder);
            holder.layoutA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Marks this page as answered and stores the letter initTijiao will send;
                    // clicking another option later overwrites both.
                    map.put(position, true);
                    mapMultiSelect.put(position, "A");
                    // Highlights A in green and resets the other three options to the unselected
                    // image and grey text.
                    holder.ivA.setImageResource(R.mipmap.ic_a);
                    holder.tvA.setTextColor(Color.parseColor("#50b88e"));
                    holder.ivB.setImageResource(R.mipmap.ic_b_no);
                    holder.tvB.setTextColor(Color.parseColor("#333333"));
                    holder.ivC.setImageResource(R.mipmap.ic_c_no);
                    holder.tvC.setTextColor(Color.parseColor("#333333"));
                    holder.ivD.setImageResource(R.mipmap.ic_d_no);
                    holder.tvD.setTextColor(Color.parseColor("#333333"));
                    // Uses contains, so an answer value such as "AB" accepts A. A match leaves
                    // isCorrect unchanged; a miss sets the error value and adds one to
                    // errortopicNum.
                    if (dataItems.get(position).getF().contains("A")) {
                        isCorrect = isCorrect;
                    } else {
                        isCorrect = ConstantUtil.isError;
                        errortopicNum++;
                    }
                }
            });

            // Same handling as the A listener, recording and highlighting B instead.
            holder.layoutB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    map.put(position, true);
                    mapMultiSelect.put(position, "B");
                    holder.ivB.setImageResource(R.mipmap.ic_b);
                    holder.tvB.setTextColor(Color.parseColor("#50b88e"));
                    holder.ivA.setImageResource(R.mipmap.ic_a_no);
                    holder.tvA.setTextColor(Color.parseColor("#333333"));
                    holder.ivC.setImageResource(R.mipmap.ic_c_no);
                    holder.tvC.setTextColor(Color.parseColor("#333333"));
                    holder.ivD.setImageResource(R.mipmap.ic_d_no);
                    holder.tvD.setTextColor(Color.parseColor("#333333"));
                    if (dataItems.get(position).getF().contains("B")) {
                        isCorrect = isCorrect;
                    } else {
                        isCorrect = ConstantUtil.isError;
                        errortopicNum++;
                    }
                }
            });
            // Same handling as the A listener, recording and highlighting C instead.
            holder.layoutC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    map.put(position, true);
                    mapMultiSelect.put(position, "C");
                    holder.ivC.setImageResource(R.mipmap.ic_c);
                    holder.tvC.setTextColor(Color.parseColor("#50b88e"));
                    holder.ivB.setImageResource(R.mipmap.ic_b_no);
                    holder.tvB.setTextColor(Color.parseColor("#333333"));
                    holder.ivA.setImageResource(R.mipmap.ic_a_no);
                    holder.tvA.setTextColor(Color.parseColor("#333333"));
                    holder.ivD.setImageResource(R.mipmap.ic_d_no);
                    holder.tvD.setTextColor(Color.parseColor("#333333"));
                    if (dataItems.get(position).getF().contains("C")) {
                        isCorrect = isCorrect;
                    } else {
                        isCorrect = ConstantUtil.isError;
                        errortopicNum++;
                    }
                }
            });
            // Same handling as the A listener, recording and highlighting D instead.
            holder.layoutD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    map.put(position, true);
                    mapMultiSelect.put(position, "D");
                    holder.ivD.setImageResource(R.mipmap.ic_d);
                    holder.tvD.setTextColor(Color.parseColor("#50b88e"));
                    holder.ivB.setImageResource(R.mipmap.ic_b_no);
                    holder.tvB.setTextColor(Color.parseColor("#333333"));
                    holder.ivC.setImageResource(R.mipmap.ic_c_no);
                    holder.tvC.setTextColor(Color.parseColor("#333333"));
                    holder.ivA.setImageResource(R.mipmap.ic_a_no);
                    holder.tvA.setTextColor(Color.parseColor("#333333"));
                    if (dataItems.get(position).getF().contains("D")) {
                        isCorrect = isCorrect;
                    } else {
                        isCorrect = ConstantUtil.isError;
                        errortopicNum++;
                    }
                }
            });

            // The view is added to the container before it is returned as the key used by
            // isViewFromObject and destroyItem.
            container.addView(viewItems.get(position));
            return viewItems.get(position);
        }

        /**
         * Child views of one page, held so each click listener can restyle all four options.
         */
        class ViewHolder {
            LinearLayout layoutA;
            LinearLayout layoutB;
            LinearLayout layoutC;
            LinearLayout layoutD;
            ImageView ivA;
            ImageView ivB;
            ImageView ivC;
            ImageView ivD;
            TextView tvA;
            TextView tvB;
            TextView tvC;
            TextView tvD;
            TextView timu;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.ll_dati_title:
                // The answering area opens only when a question list has loaded and is not empty.
                if (dataItems == null) {
                    DLToastUtil.showToastShort(mContext, "抱歉！没有题可以做");
                } else if (dataItems.size() == 0) {
                    DLToastUtil.showToastShort(mContext, "抱歉！没有题可以做");
                } else {
                    lltitle.setVisibility(View.GONE);
                    lldati.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.bt_tijiao:
                // Example: with 5 questions, after four next presses currentNumber is 5, so submit
                // is allowed, but the fifth page must still be answered.
                if (canSubmit == true || currentNumber == viewItems.size()) {
                    if (!map.containsKey(currentIndex)) {
                        Toast.makeText(mContext, "请选择选项", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    initTijiao();
                    return;
                } else {
                    DLToastUtil.showToastShort(mContext, "请做完后提交");
                }
                break;
            case R.id.bt_xiayiti:
                if (!map.containsKey(currentIndex)) {
                    Toast.makeText(mContext, "请选择选项", Toast.LENGTH_SHORT).show();
                } else {
                    // Clamped to the last index; with 3 pages currentIndex moves 0, 1, 2 and then
                    // stays at 2.
                    currentIndex = Math.min(currentIndex + 1, viewItems.size() - 1);
                    currentNumber = currentIndex + 1;
                    // The target is currentPosition, the position passed to the adapter's latest
                    // instantiateItem call.
                    viewPager.setCurrentItem(currentPosition);
                    dijiye.setText(currentNumber + "/" + viewItems.size() + "");
                    // On the last page the two buttons swap styles, submitting is enabled and next
                    // stops taking clicks.
                    if (currentNumber == viewItems.size()) {
                        btXiayiti.setBackground(getResources().getDrawable(R.drawable.button_tijiao_shape));
                        btXiayiti.setTextColor(getResources().getColor(R.color.hei));
                        bttijiao.setBackground(getResources().getDrawable(R.drawable.button_next_shape));
                        bttijiao.setTextColor(getResources().getColor(R.color.white));
                        DLToastUtil.showToastShort(mContext,
                                "请提交");
                        canSubmit = true;
                        btXiayiti.setClickable(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Set once the last page is reached through next; nothing in this class clears it.
     */
    boolean canSubmit = false;

    /**
     * Builds a comma-separated answer string in question order. For example, picks A, C, B on
     * three pages give "A,C,B"; the substring drops the trailing comma. A position missing from
     * mapMultiSelect is appended as "null" by string concatenation.
     */
    private void initTijiao() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < dataItems.size(); i++) {
            sb.append(mapMultiSelect.get(i) + ",");
        }
        String cont = sb.toString().substring(0, sb.length() - 1);
        // The ids from the launching params, the answers and the score are all written before the
        // result screen is started.
        setParams().setActid(getIntentParams().getActid());
        setParams().setId(getIntentParams().getId());
        setParams().setContent(cont);
        setParams().setScore(score);
        Log.d("devuser", "cont" + cont + "setParams" + setParams().toString() + "score" + score);
        startActivity(DatijieguoActivity.class);
        finish();
    }

    /**
     * Sends a GET with the user key plus the id and actid from the launching params, tagged with
     * the context. On code 200 it stores the score and list and builds the pages if the list is
     * not null. Otherwise it shows the server message when one is present. A network failure only
     * shows a toast, and no pages are built.
     */
    private void initData() {
        OkHttpUtils.get().url("https://party.example/api/activity/ti").addParams("uid", SharedUtil.getUserKey(App.getContext()))
                .addParams("id", getIntentParams().getId())
                .addParams("actid", getIntentParams().getActid()).tag(mContext)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DLToastUtil.showToastShort(AnswerActivity.this, "网络连接失败");
            }

            @Override
            public void onResponse(String response, int id) {
                DJDatiBean bean = DJDatiBean.parseJson(response);
                if (bean.getCode() == 200) {
                    score = bean.getCent();
                    dataItems = bean.getList();
                    if (dataItems != null) {
                        setDaitiView(dataItems);
                    }
                } else {
                    if (DLStringUtil.notEmpty(bean.getMsg())) {
                        DLToastUtil.showToastShort(AnswerActivity.this, bean.getMsg());
                    }
                }
            }
        });
    }

}
