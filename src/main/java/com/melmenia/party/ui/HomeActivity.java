/*
 * Hosts the main tabbed screen. On creation it fetches the logged-in user's info and stores it in
 * the application cache. It then switches among three fragments sharing one container: selecting a
 * tab hides the current fragment and shows the chosen one, adding it on first use. Pressing back
 * twice within two seconds ends the process. The activity registers itself with App in onStart and
 * clears that registration in onDestroy.
 */
package com.melmenia.party.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.melmenia.base.activity.SuperActivity;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.base.util.DLToastUtil;
import com.melmenia.party.App;
import com.melmenia.party.R;
import com.melmenia.party.bean.DJUserInfoBean;
import com.melmenia.party.fragment.HomeFragment;
import com.melmenia.party.fragment.MineFragment;
import com.melmenia.party.fragment.WedFragment;
import com.melmenia.party.utils.SharedUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class HomeActivity extends SuperActivity {
    /**
     * Starts at 0, which matches homefragment being the fragment shown first.
     */
    private int currentTabIndex;
    private  int index;
    private HomeFragment homefragment;
    private WedFragment wedfragment;

    private MineFragment minefragment;
    private Fragment[] fragments;
    public static final String KEY_EXTRAS = "extras";

    public static final String KEY_MESSAGE = "message";

    public static final String KEY_TITLE = "title";

    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

    @Override
    protected int getContentResId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        // The request runs asynchronously; its reply only touches the App cache and a toast, so it
        // can finish before or after the fragments are attached.
        initData();

        homefragment = new HomeFragment();
        wedfragment = new WedFragment();
        minefragment = new MineFragment();
        fragments = new Fragment[]{homefragment,wedfragment,minefragment};

        // Only the first two fragments are attached here; minefragment is added the first time
        // onTabClicked selects index 2.
        getSupportFragmentManager().beginTransaction().add(R.id.rl_content,homefragment)
                .add(R.id.rl_content,wedfragment)
                .hide(wedfragment)
                .show(homefragment)
                .commit();
    }

    private void initData() {
        App.getApplication().showWaitDialog(mContext);
        OkHttpUtils.get()
                .url("http://party.example/api/user/info")
                .addParams("uid", SharedUtil.getUserKey(App.getContext()))
                .tag(mContext)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        App.getApplication().hideWaitDialog();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DJUserInfoBean bean = DJUserInfoBean.parseJson(response);
                        if (bean.getCode() == 200) {//请求返回成功
                            App.getApplication().saveCacheData(bean);
                        } else {
                            if (DLStringUtil.notEmpty(bean.getMsg()))
                                DLToastUtil.showToastShort(HomeActivity.this, bean.getMsg());

                        }
                        App.getApplication().hideWaitDialog();
                    }
                });

    }

    @Override
    public void onClick(View v) {

    }
    /**
     * Maps a tab's view id to a position in fragments. An unmatched id leaves index at its
     * previous value.
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_main:
                index = 0;
                break;
            case R.id.rb_salePrice:
                index = 1;
                break;
            case R.id.rb_rent:
                index = 2;
                break;
        }
        // Re-selecting the current tab skips the transaction, since hiding and showing the same
        // fragment would change nothing.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            // Guards against adding a fragment twice, which happens for minefragment on its first
            // selection.
            if (!fragments[index].isAdded()) {
                trx.add(R.id.rl_content, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }

        currentTabIndex = index;
        // Runs on every selection of index 2, including repeats, because it sits outside the index
        // check.
        if (index == 2){//当展示到最后一个的时候刷新
            //最后界面刷新
            minefragment.sHaxin();

        }
    }
    /**上次按返回键的时间*/
    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isExitSystem = false;// 可以控制是否直接退出应用程序
        // 判断捕捉的按键是back按键，并且连续点两次，则退出应用程序
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // mExitTime starts at 0, so the first press always shows the toast. For example, a
            // second press 1500 ms later exits (1500 ≤ 2000), while one 2500 ms later toasts again
            // and restarts the window.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次，退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                stopAndFinish();
            }
            // 表示当前处理事件对返回键的响应
            isExitSystem = true;
        }
        // Keys other than back fall through to the default handling.
        if (!isExitSystem) {
            isExitSystem = super.onKeyDown(keyCode, event);
        }
        return isExitSystem;
    }
    private void stopAndFinish() {
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());    //结束当前进程
        System.exit(0);   //返回值为0代表正常退出
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with the null assignment in onDestroy, so App holds this activity only while it is
        // alive.
        App.getApplication().setHomeactivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getApplication().setHomeactivity(null);
        homefragment = null;
        wedfragment = null;
        minefragment = null;
    }



}
