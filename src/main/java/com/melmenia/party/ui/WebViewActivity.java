/*
 * Shows a web page whose URL and optional title come from the intent parameters, with JavaScript
 * and DOM storage turned on. The WebViewClient switches between the WebView and an error layout:
 * each page start shows the page and a wait dialog, and a load error hides the page, shows the
 * error layout and a toast. A page finish or an error hides the wait dialog. The header uses the
 * intent title when one is given, and otherwise the page's own title. The back label and the back
 * key step back through the page history before finishing the screen.
 */
package com.melmenia.party.ui;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmenia.base.activity.SuperActivity;
import com.melmenia.base.util.DLRegexUtil;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.base.util.DLToastUtil;
import com.melmenia.party.App;
import com.melmenia.party.R;

public class WebViewActivity extends SuperActivity {

    private TextView tvBack;
    /**
     * Error layout shown instead of the WebView when a load fails.
     */
    private RelativeLayout meiwanle;
    private TextView tvtitle;
    private WebView webView;
    private WebSettings websetting;
    private String mtitle = " ";
    /**
     * Set to the URL of the most recently finished page.
     */
    private String url="";
    @Override
    protected int getContentResId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {

        tvBack = (TextView) findViewById(R.id.tv_back);
        tvtitle = (TextView) findViewById(R.id.tv_title);
        tvBack.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView);
        meiwanle= (RelativeLayout) findViewById(R.id.meiwangle);
        // The initial state shows the page and hides the error layout; onPageStarted restores the
        // same state, so a later load after an error shows the page again.
        webView.setVisibility(View.VISIBLE);
        meiwanle.setVisibility(View.GONE);
        websetting = webView.getSettings();
        websetting.setDefaultTextEncodingName("UTF-8");
        //设置是否支持js
        websetting.setJavaScriptEnabled(true);
        //设置是否支持localStorage 本地存储
        websetting.setDomStorageEnabled(true);


        //设置此属性，可任意比例缩放
        websetting.setUseWideViewPort(true);
        //将图片调整到适合webview的大小
        websetting.setLoadWithOverviewMode(true);
        webView.loadUrl(getIntentParams().getUrl());
        if (DLStringUtil.notEmpty(getIntentParams().getTitle())) {
            tvtitle.setText(getIntentParams().getTitle());
        } else {
            tvtitle.setText("");
        }
        webView.setWebChromeClient(new WebChromeClient() {

            // 显示页面加载进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // WebView reports progress from 0 to 100, while Activity.setProgress expects 0 to
                // 10000, so the value is scaled: 45 becomes 4500.
                WebViewActivity.this.setProgress(newProgress * 100);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.e("devlog","shouldOverrideUrlLoading访问的url地址："+url);
                // Only logs the URL; the default result lets the WebView load it itself.
                return super.shouldOverrideUrlLoading(view, url);

            }


            private boolean parseScheme(String url) {
                if (url.contains("platformapi/startapp")) {
                    return true;
                }
                return false;
            }


            // 网页开始加载时显示等待框
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                webView.setVisibility(View.VISIBLE);
                meiwanle.setVisibility(View.GONE);
                // Shown at each page start and hidden in onPageFinished or onReceivedError, so
                // these callbacks must stay paired.
                App.getApplication().showWaitDialog(mContext);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WebViewActivity.this.url = url;
                // A title from the intent always wins; the page title is used only when none was
                // passed. It is shown when DLRegexUtil.isChineseChar accepts it, and otherwise the
                // header is cleared.
                if (!DLStringUtil.notEmpty(getIntentParams().getTitle())) {
                    if (DLRegexUtil.isChineseChar(view.getTitle())){
                        tvtitle.setText(view.getTitle());
                    } else {
                        tvtitle.setText("");
                    }
                }
                Log.i("devlog","用网页加载完成时调用onPageStarted");
                App.getApplication().hideWaitDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Swaps to the error layout and closes the wait dialog, since onPageFinished may
                // not hide it in this case.
                webView.setVisibility(View.GONE);
                meiwanle.setVisibility(View.VISIBLE);
                App.getApplication().hideWaitDialog();
                DLToastUtil.showToastShort(mContext, "网络连接失败，请连接网络！");
                Log.d("devlog", "errorcod" + ":" + errorCode + "description" + ":" +
                        description + "failingUrl" + ":" + failingUrl);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // Goes back through the page history first, and finishes only when there is no
                // earlier page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean ret = false;
        // 若按下的是后退按钮且浏览器可以返回，则返回上个浏览页面，否则关闭页面
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            // Stops any load in progress before going back, so the current page does not keep
            // loading over the previous one.
            webView.stopLoading();
            webView.goBack();
            ret = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBack()) {

            finish();

            ret = true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            openOptionsMenu();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;

    }

    private long mExitTime;
}
