/*
 * Splash screen that shows the app name as large centered text in a TextView built in code, then
 * after 1.5 seconds opens LogActivity and finishes itself, so Back does not return to the splash.
 */
package com.melmenia.party.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

import com.melmenia.party.R;

/**
 * 启动页：稍候进入登录页（登录页会把已登录的用户送到首页）
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText(R.string.app_name);
        tv.setTextSize(28);
        tv.setGravity(Gravity.CENTER);
        setContentView(tv);
        // The Handler is created on the main thread in onCreate, so the delayed task also runs on
        // the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(WelcomeActivity.this, LogActivity.class));
                finish();
            }
        }, 1500);
    }
}
