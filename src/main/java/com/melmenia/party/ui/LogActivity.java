/*
 * Entry screen that paints a background bitmap, requests any permissions CheckPermissionUtils
 * reports as missing, and shows LinFragment in fl_container. If App reports a logged-in user it
 * opens HomeActivity and finishes; otherwise, one second later, it slides the rll_start button
 * panel up by its own measured height. Tapping login or register swaps the visible fragment by
 * hiding the current one and adding or showing the target, slides the panel back down, and
 * disables both buttons until the next onResume. Back must be pressed twice within two seconds to
 * finish and end the process.
 */
package com.melmenia.party.ui;

import android.animation.ObjectAnimator;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melmenia.base.activity.SuperActivity;
import com.melmenia.base.util.CheckPermissionUtils;
import com.melmenia.base.util.DLImageUtil;
import com.melmenia.party.App;
import com.melmenia.party.R;
import com.melmenia.party.fragment.LinFragment;
import com.melmenia.party.fragment.LogFragment;
import com.melmenia.party.fragment.RegosterFragment;

public class LogActivity extends SuperActivity {

    private Button btLog;
    private Button btRegister;
    /**
     * Time of the back press that last showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;
    private FragmentManager manager;
    private LogFragment logfragment;
    private RegosterFragment regosterfragment;
    private LinFragment linfragment;

    /**
     * The fragment currently visible in fl_container; switchContent hides it and compares the
     * target against it.
     */
    private Fragment mFragment;

    private RelativeLayout start;
    private Handler handler;
    private RelativeLayout start_rll;
    private ObjectAnimator bottomUpAnimation;
    private ObjectAnimator bottomPullAnimation;
    /**
     * The panel's measured height in pixels, filled in the posted runnable and used as the slide
     * distance.
     */
    private int rlTopShareHeight;
    private Bitmap bitmap;


    @Override
    protected int getContentResId() {
        return R.layout.activity_log;
    }

    @Override
    protected void initView() {
        start = (RelativeLayout) findViewById(R.id.start);

        // Kept in a field so onDestroy can recycle it.
        bitmap = DLImageUtil.readBitMap(mContext, R.mipmap.ic_logbj);
        Drawable bd = new BitmapDrawable(getResources(), bitmap);
        start.setBackgroundDrawable(bd);

        String[] permissions = CheckPermissionUtils.checkPermission(this);
        // Permissions are requested only when some are missing; the result comes back in
        // onRequestPermissionsResult with code 100.
        if (permissions.length != 0) {
            ActivityCompat.requestPermissions(this, permissions, 100);
        }

        if (null == linfragment) {
            linfragment = new LinFragment();
        }
        mFragment = linfragment;
        manager = getSupportFragmentManager();
        // LinFragment is added first and becomes mFragment, so the first switchContent call hides
        // it.
        manager.beginTransaction().add(R.id.fl_container, linfragment).commit();//开启一个FragmentTransaction事务

        // Its logged-in branch finishes this activity; the other branch runs shareStart one second
        // later, which relies on the posted initAnimation having created bottomUpAnimation by
        // then.
        redirectTo();//跳转，如果登录了就直接跳转到homeactivity

        start_rll = (RelativeLayout) findViewById(R.id.rll_start);
        btLog = (Button) findViewById(R.id.bt_start_log);
        btRegister = (Button) findViewById(R.id.bt_start_register);

        btLog.setOnClickListener(this);
        btRegister.setOnClickListener(this);
        // The height reads as zero before layout, so it is measured in a posted runnable and only
        // then used to build the animations.
        start_rll.post(new Runnable() {
            @Override
            public void run() {
                rlTopShareHeight = start_rll.getHeight();
                initAnimation();
            }
        });
    }

    public void shareStart() {
        // The isRunning check keeps a second call from restarting the slide partway through.
        if (!bottomUpAnimation.isRunning()) {
            bottomUpAnimation.start();
        }
    }

    public void closeStart() {
        if (!bottomPullAnimation.isRunning()) {
            bottomPullAnimation.start();
        }
    }

    private void initAnimation() {
        // The panel moves up by its own height, so a 300 px panel ends at translationY -300.
        bottomUpAnimation = ObjectAnimator.ofFloat(start_rll, "translationY", -rlTopShareHeight);//有了rll的高度就能滑动起来了
        bottomUpAnimation.setDuration(500);
        bottomUpAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        // The target is +height, so from -300 the panel travels 600 px down in 1000 ms, twice the
        // upward distance in twice the time.
        bottomPullAnimation = ObjectAnimator.ofFloat(start_rll, "translationY", rlTopShareHeight);//按钮和Fragment滚动消失
        bottomPullAnimation.setDuration(1000);
        bottomPullAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    }


    public void switchContent(Fragment from, Fragment to) {
        // Switching to the visible fragment does nothing; isAdded chooses add or show so a
        // fragment is never added to the container twice.
        if (mFragment != to) {
            mFragment = to;
            if (!to.isAdded()) {    // 先判断是否被add过
                manager.beginTransaction().hide(from).add(R.id.fl_container, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                manager.beginTransaction().hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    public void logClick() {//用户登录
        if (null == logfragment) {
            logfragment = new LogFragment();
        }
        switchContent(mFragment, logfragment);//两个fragment之间切换
        mFragment = logfragment;
    }

    public void registerClick() {//注册
        if (null == regosterfragment) {
            regosterfragment = new RegosterFragment();
        }
        switchContent(mFragment, regosterfragment);
        mFragment = regosterfragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_start_log://点击登录
                logClick();
                closeStart();
                // Both buttons stay disabled until onResume calls clickdis, so a second tap during
                // the slide cannot start another switch.
                clicknot();
                break;
            case R.id.bt_start_register://点击注册界面
                registerClick();
                closeStart();
                clicknot();
                break;
        }
    }

    private void clicknot() {
        btLog.setClickable(false);
        btRegister.setClickable(false);
    }

    private void clickdis() {
        btLog.setClickable(true);
        btRegister.setClickable(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the buttons start out clickable.
        clickdis();
    }

    public void redirectTo() {//跳转,判断是否登录了，未登录就弹出登录注册按钮，登陆了就跳转到首页
        try {
            if (App.getApplication().isLogin()) {
                startActivity(HomeActivity.class);
                finish();
            } else {
                mtime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void mtime() {
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                shareStart();
            }
        }, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A press more than 2000 ms after the last toast shows it again: a press at 0 ms shows
            // the toast, one at 1500 ms exits, but one at 2500 ms shows the toast and resets the
            // timer.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次，退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                stopAndFinish();
            }
            // Returning true consumes the back key, so the activity is not closed by the default
            // handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void stopAndFinish() {//App销毁时的操作
        finish();
        // After finish the process is killed and the VM exited, so nothing of the app keeps
        // running.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // 授权结果暂不处理
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // References are dropped so fragments and the handler can be collected after the activity
        // goes.
        handler = null;
        mFragment = null;
        logfragment = null;
        linfragment = null;
        regosterfragment = null;

        // The bitmap is recycled only if it is not already recycled, so a second recycle is never
        // attempted.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
            System.gc();
        }
    }
}
