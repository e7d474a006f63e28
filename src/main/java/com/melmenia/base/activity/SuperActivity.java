/*
 * Base screen for the app. onCreate sets the layout from getContentResId() and then calls
 * initView(), so subclasses can find their views there. Values for the next screen build up in one
 * BaseParams per activity. They travel as a serializable Intent extra under PARAMS_KEY, and the
 * next screen reads them with getIntentParams(). Permission requests end in
 * permissionSuccess(requestCode). That call happens at once when everything is already granted, or
 * later from onRequestPermissionsResult when every result comes back granted.
 */
package com.melmenia.base.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.melmenia.base.base.BaseParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有界面的基类：布局由 getContentResId() 给出，initView() 里找控件；
 * 界面之间用 Intent 的 "parames"（一个 BaseParams）传参数。
 */
public abstract class SuperActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * BaseFragment writes this same literal key, so screens started from fragments read their
     * values the same way.
     */
    public static final String PARAMS_KEY = "parames";

    protected Context mContext;
    private BaseParams params;

    protected abstract int getContentResId();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before initView() so subclasses can use mContext while they set up their views.
        mContext = this;
        // The layout has to be set before initView() runs, or findViewById there finds nothing.
        setContentView(getContentResId());
        initView();
    }

    /** 要传给下一个界面的参数，每个界面一个 */
    public BaseParams setParams() {
        if (params == null) {
            params = new BaseParams();
        }
        return params;
    }

    /** 启动本界面时带来的参数，没有时给一个空的 */
    public BaseParams getIntentParams() {
        // getSerializableExtra gives null when the launching screen sent nothing. A fresh empty
        // object replaces it, so callers never need a null check.
        BaseParams p = (BaseParams) getIntent().getSerializableExtra(PARAMS_KEY);
        return p != null ? p : new BaseParams();
    }

    /** 带参数打开界面并关闭当前界面 */
    public void startActivity(Class<?> cls) {
        // The new screen is started first and this one is finished afterwards.
        startActivityNotFinish(cls);
        finish();
    }

    /** 带参数打开界面，当前界面保留 */
    public void startActivityNotFinish(Class<?> cls) {
        // This calls the framework's startActivity(Intent), not the Class overload above, so there
        // is no recursion.
        startActivity(new Intent(this, cls).putExtra(PARAMS_KEY, setParams()));
    }

    /** 申请权限，全部获得后调用 permissionSuccess(requestCode) */
    public void requestPermission(String[] permissions, int requestCode) {
        // Only permissions not yet granted are requested. When none are missing, the callback runs
        // synchronously, with no system dialog.
        List<String> denied = new ArrayList<String>();
        for (String p : permissions) {
            if (checkCallingOrSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        if (denied.isEmpty()) {
            permissionSuccess(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array counts as not granted. One denied entry also fails the whole
        // request, and then permissionSuccess is not called.
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            granted &= r == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            permissionSuccess(requestCode);
        }
    }

    /** 权限已获得 */
    public void permissionSuccess(int requestCode) {
    }
}
