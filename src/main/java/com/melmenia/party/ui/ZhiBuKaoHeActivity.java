/*
 * Branch assessment screen with four fixed fragment tabs. After the first layout pass it sends one
 * GET request for the grade taken from the intent params and shows a wait dialog while it waits. A
 * code-200 response that has a list hands the same AssessBean to every fragment through
 * ZhibuListener. A transport error shows a fixed network toast, and any other response shows the
 * server's msg when there is one.
 */
package com.melmenia.party.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.melmenia.base.activity.SuperActivity;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.base.util.DLToastUtil;
import com.melmenia.party.App;
import com.melmenia.party.R;
import com.melmenia.party.bean.AssessBean;
import com.melmenia.party.bean.ZhibuListener;
import com.melmenia.party.fragment.BaifensaiFragment;
import com.melmenia.party.fragment.GuifanhuaFragment;
import com.melmenia.party.fragment.MinzhuFragment;
import com.melmenia.party.fragment.ShifanhuaFragment;
import com.melmenia.party.net.NetUtil;
import com.melmenia.party.sliding_Tablayout.SlidingTabLayout;
import com.melmenia.party.sliding_Tablayout.listener.OnTabSelectListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 支部考核：按支部等级（grade）取考评，分民主评议、百分赛、规范化、示范化四页显示
 */
public class ZhiBuKaoHeActivity extends SuperActivity implements OnTabSelectListener {

    /**
     * Titles and fragments are matched by index, so both arrays must keep the same length and
     * order; getPageTitle and getItem use the same position.
     */
    private final String[] mTabTitles = {"民主评议", "百分赛", "规范化", "示范化"};
    /**
     * Each fragment is created once with the activity and must implement ZhibuListener, or the
     * cast in onResponse throws ClassCastException.
     */
    private final Fragment[] mFragments = {new MinzhuFragment(), new BaifensaiFragment(),
            new GuifanhuaFragment(), new ShifanhuaFragment()};
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private TextView btback;

    @Override
    protected int getContentResId() {
        return R.layout.activity_zhibukaohe;
    }

    @Override
    protected void initView() {
        btback = (TextView) findViewById(R.id.tv_back);
        btback.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of length - 1 (here 3) keeps all four pages alive, so no page is torn down while
        // swiping and each one is still present when the data arrives.
        mViewPager.setOffscreenPageLimit(mFragments.length - 1);
        // getItem returns the prebuilt instances rather than new ones, so the fragments on screen
        // are the same objects that initData notifies.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabTitles[position];
            }
        });
        mTabLayout = (SlidingTabLayout) findViewById(R.id.tl_3);
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnTabSelectListener(this);
        // 四页的视图在第一次布局时才建好，建好后再取数据
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });
    }

    private void initData() {
        // Both callbacks hide the wait dialog, so every outcome of the request closes it.
        App.getApplication().showWaitDialog(mContext);
        // The grade comes from getIntentParams() and is sent as the grade query parameter.
        OkHttpUtils.get().url(NetUtil.GET_ASSESS)
                .addParams("grade", getIntentParams().getGrade())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        App.getApplication().hideWaitDialog();
                        DLToastUtil.showToastShort(ZhiBuKaoHeActivity.this, "网络连接失败，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        App.getApplication().hideWaitDialog();
                        AssessBean bean = AssessBean.parseJson(response);
                        // Both checks must pass; a 200 with a null list falls through to the msg
                        // branch and does not update the fragments.
                        if (bean.getCode() == 200 && bean.getList() != null) {
                            for (Fragment f : mFragments) {
                                ((ZhibuListener) f).zhibuSuccess(bean);
                            }
                        } else if (DLStringUtil.notEmpty(bean.getMsg())) {
                            // The toast appears only when msg is non-empty; otherwise a failed
                            // response leaves the pages unchanged with no message.
                            DLToastUtil.showToastShort(ZhiBuKaoHeActivity.this, bean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    public void onTabSelect(int position) {
    }

    @Override
    public void onTabReselect(int position) {
    }
}
