/*
 * Plays a study video whose id comes from the intent parameters, and offers to submit the viewing
 * progress when the user leaves. initView starts netData; a code-200 reply stores the bean in
 * info, fills the title, the learner count and the player, and sets infoLoaded. The back label and
 * the back key use the same rule: if the data has loaded and the playback position is above zero,
 * a dialog asks whether to submit. Confirming posts the watched seconds and a percentage and
 * finishes on any reply, and declining finishes at once. The players are released whenever the
 * screen pauses.
 */
package com.melmenia.party.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.melmenia.base.activity.SuperActivity;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.base.util.DLToastUtil;
import com.melmenia.party.App;
import com.melmenia.party.R;
import com.melmenia.party.bean.DJStudyinfoean;
import com.melmenia.party.utils.ImageLoadUtil;
import com.melmenia.party.utils.SharedUtil;
import com.melmenia.party.videoplayer_lib.JCVideoPlayer;
import com.melmenia.party.videoplayer_lib.JCVideoPlayerStandard;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class VideoActivity extends SuperActivity {

    /**
     * Assigned only in setViewXianshi after the info request succeeds, so it is null until
     * infoLoaded is true.
     */
    private com.melmenia.party.videoplayer_lib.JCVideoPlayerStandard mJcVideoPlayerStandard;
    private TextView btback;
    private TextView mtitle;
    private TextView mnunm;
    private DJStudyinfoean info;
    /**
     * Guards every use of mJcVideoPlayerStandard and info; while false, the back label and the
     * back key simply finish.
     */
    private boolean infoLoaded = false;

    @Override
    protected int getContentResId() {
        return R.layout.activity_video;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                if (infoLoaded) {
                    // A position of zero or less means there is no progress to report, so the
                    // screen closes without asking.
                    if (mJcVideoPlayerStandard.getCurrentPositionWhenPlaying() <= 0) {
                        finish();
                    } else {
                        tijiaoDlog();
                    }
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {

        // The request starts before the views below are looked up; its callback only uses them
        // after the response arrives.
        netData();
        btback = (TextView) findViewById(R.id.tv_back);
        btback.setOnClickListener(this);
        mtitle = (TextView) findViewById(R.id.tv_content_title);
        mnunm = (TextView) findViewById(R.id.tv_content_nunm);

    }

    /**
     * Fills the screen from the loaded bean; the title and count are set only when non-empty, so
     * the layout text stays otherwise.
     */
    private void setViewXianshi(DJStudyinfoean xin) {

        if (DLStringUtil.notEmpty(xin.getTitle())) {
            mtitle.setText(xin.getTitle());
        }
        if (DLStringUtil.notEmpty(xin.getUnum())) {
            mnunm.setText(xin.getUnum() + "人正在学习");
        }
        // The player view is looked up here rather than in initView, which is why it is only
        // available once the data has loaded.
        mJcVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(R.id.jc_video);
        if (DLStringUtil.notEmpty(xin.getAttachfile())) {
            // The player is set up only when there is an attachment path; the thumbnail below is
            // loaded either way, with a default image as the placeholder.
            mJcVideoPlayerStandard.setUp(xin.getAttachfile(), 0, xin.getTitle());

        }
        ImageLoadUtil.getInstance().glideLoad(this, xin.getImage(), mJcVideoPlayerStandard.thumbImageView, R.mipmap.ic_banner_default);

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every player when the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // The player gets the first chance to consume back; the default back handling runs only
        // when it returns false.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    /**
     * Converts the position from milliseconds to whole seconds and computes a percentage against
     * the ceiling of the duration. For example, 90500 ms gives 90 s, a duration of "300.2" gives
     * 301, and the ratio is 9000 / 301 = 29 with integer division.
     */
    private void mStudyadd() {
        int position = mJcVideoPlayerStandard.getCurrentPositionWhenPlaying();
        int guankantiem = position / 1000;

        int baifen = 0;
        if (DLStringUtil.notEmpty(info.getDuration())) {
            double dou = Double.valueOf(info.getDuration());
            int dng = new Double(Math.ceil(dou)).intValue();
            // 时长为0时不计算百分比
            if (dng > 0) {
                baifen = (guankantiem * 100) / dng;
            }
        }
        OkHttpUtils.post().url("http://study.example/api/study/add")
                .addParams("uid", SharedUtil.getUserKey(App.getContext()))
                .addParams("time", "" + guankantiem)
                .addParams("ratio", "" + baifen)
                .addParams("title", info.getTitle())
                .addParams("tid", info.getId())
                .tag(mContext)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the screen stays open, so the user can press back and submit
                        // again.
                        DLToastUtil.showToastShort(VideoActivity.this, "网络连失败，请设置网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Any reply closes the screen; the response body is not checked.
                        finish();
                    }
                });
    }

    private void netData() {
        OkHttpUtils.get().url("http://study.example/api/study/info")
                .addParams("id", getIntentParams().getId())
                .tag(mContext)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DLToastUtil.showToastShort(VideoActivity.this, "网络连接失败，请设置网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DJStudyinfoean bean = DJStudyinfoean.parseJson(response);
                        // Only code 200 loads the video. Otherwise the server message is shown if
                        // present, and infoLoaded stays false, so leaving skips the submit dialog.
                        if (bean.getCode() == 200) {
                            info = bean;
                            setViewXianshi(info);
                            infoLoaded = true;
                        } else if (DLStringUtil.notEmpty(bean.getMsg())) {
                            DLToastUtil.showToastShort(VideoActivity.this, bean.getMsg());
                        }

                    }
                });

    }

    /**
     * Confirming submits the progress, and the screen closes once the request succeeds; cancelling
     * closes the screen without submitting.
     */
    private void tijiaoDlog() {

        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("是否提交学习进度")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mStudyadd();
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).create();

        alertDialog.show();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // The player handles back first; otherwise the back key follows the same submit-or-finish
        // rule as the back label and is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && JCVideoPlayer.backPress()) {
            ret = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (infoLoaded) {
                if (mJcVideoPlayerStandard.getCurrentPositionWhenPlaying() <= 0) {
                    finish();
                } else {
                    tijiaoDlog();
                }
            } else {
                finish();
            }
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reference to the player view when the activity is destroyed.
        mJcVideoPlayerStandard = null;
    }

}
