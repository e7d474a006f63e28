/*
 * Shows the settings screen with the current cache size and the app version, and handles clearing
 * the cache and logging out. initView reads the cache size once into cacheSize, which the
 * clear-cache confirmation later reuses in its toast instead of measuring again. The hasClearCache
 * flag lets the clear run at most once per activity instance. Logging out removes the push alias,
 * the stored credentials and the cached user objects, finishes the home screen, opens the login
 * screen and then ends the process.
 */
package com.melmenia.party.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.melmenia.base.activity.SuperActivity;
import com.melmenia.base.util.CacheUtil;
import com.melmenia.base.util.DLToastUtil;
import com.melmenia.party.App;
import com.melmenia.party.R;
import com.melmenia.party.bean.DJUserInfoBean;
import com.melmenia.party.model.MLUserModel;
import com.melmenia.party.utils.ImageLoadUtil;
import com.melmenia.party.utils.SharedUtil;

public class SettingActivity extends SuperActivity {


    private TextView tvBack;
    private TextView ver;

    private RelativeLayout cach;
    private TextView huncun;
    /**
     * Size text read once in initView and shown again in the toast after clearing; it stays null
     * if the size lookup threw.
     */
    private String cacheSize;

    @Override
    protected int getContentResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {

        // The label id is huancun while the field is huncun; both names refer to the same
        // cache-size view.
        huncun = (TextView) findViewById(R.id.huancun);
        ver = (TextView) findViewById(R.id.tv_version);
        cach = (RelativeLayout) findViewById(R.id.cach);
        cach.setOnClickListener(this);

        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);

        // CacheUtil can throw here; the error is only printed, so the cache label keeps its layout
        // text and the screen still opens.
        try {
            cacheSize = CacheUtil.getTotalCacheSize(this);
            huncun.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ver.setText(getVersionName());

    }

    /**
     * Set after the first confirmed clear so that later confirmations in the same instance do
     * nothing, because the size shown is not recomputed.
     */
    private boolean hasClearCache;

    /**
     * Returns the versionName from this package's PackageInfo, or an empty string when the package
     * lookup throws NameNotFoundException.
     */
    private String getVersionName() {
        String versionName = "";
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.cach:

                // Clearing needs a confirmation dialog; only the positive button changes anything.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("是否清除缓存？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (!hasClearCache) {
                            // The dialog callback runs in the anonymous listener, so the base
                            // class mContext is used as the Context here.
                            CacheUtil.clearAllCache(mContext);
                            DLToastUtil.showToastShort(mContext, "清除缓存" + cacheSize);
                            // Empties the label so the screen no longer shows the size that was
                            // just cleared.
                            huncun.setText("");
                            hasClearCache = true;
                        }
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing to do; the dialog closes itself when a button is pressed.
                        return;
                    }
                });
                builder.create().show();
                break;
            default:
                break;
        }

    }

    /**
     * 退出登录
     */
    public void loginoutClick(View view) {
        //注销极光推送别名
        JPushInterface.setAlias(SettingActivity.this, 0, "");
        //删除保存的所有的userinfo 机密数据清空
        SharedUtil.setUserKey(mContext, "");
        // Auth and grade are blanked in the same way as the user key, so no stored credential
        // survives the logout.
        SharedUtil.setAuth(mContext, "");
        SharedUtil.setGrade(mContext, "");
        // User data held by App is dropped by key, each key being the simple class name of the
        // stored bean.
        App.getApplication().clearData(DJUserInfoBean.class.getSimpleName());
        App.getApplication().clearData(MLUserModel.class.getSimpleName());
        //关闭activity
        App.getApplication().getHomeactivity().finish();
        //ImgeLoade清空缓存
        ImageLoadUtil.getInstance().clearCacheMemory();
        //跳转到登录页
        startActivity(LogActivity.class);
        // Finishes this screen after the login screen is requested; System.exit follows and ends
        // the whole process.
        this.finish();
        //结束进程
        System.exit(0);

    }
}
