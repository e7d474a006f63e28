/*
 * Concrete player that builds its overlay in code on a black background: a center-cropped cover
 * image, a one-line title bar across the top, and a centered play button with a loading spinner in
 * the same spot. Tapping the cover or the button calls onClickStart. onStateChanged shows or hides
 * these views for each state.
 */
package com.melmenia.party.videoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 标准播放器界面：封面图、顶部标题、中间的播放/暂停按钮和加载圈
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {

    public ImageView thumbImageView;
    public TextView titleTextView;
    public ImageView startButton;
    public ProgressBar loadingProgressBar;

    public JCVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        // This is 10 dp in pixels. It serves as the title padding and as the unit for the button
        // size (50 dp) and the spinner size (40 dp).
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        OnClickListener start = new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickStart();
            }
        };
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbImageView.setOnClickListener(start);
        // The cover is added after the TextureView, so it draws above the video and hides it until
        // playback begins.
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setBackgroundColor(0x66000000);
        titleTextView.setPadding(pad, pad, pad, pad);
        titleTextView.setSingleLine(true);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(start);
        addView(startButton, new LayoutParams(pad * 5, pad * 5, Gravity.CENTER));

        loadingProgressBar = new ProgressBar(context);
        loadingProgressBar.setVisibility(GONE);
        addView(loadingProgressBar, new LayoutParams(pad * 4, pad * 4, Gravity.CENTER));
    }

    @Override
    public boolean setUp(String url, int screen, Object... objects) {
        if (!super.setUp(url, screen, objects)) {
            return false;
        }
        // The title is set only when the base class accepted the url; a missing or null first
        // extra leaves the title empty.
        titleTextView.setText(objects.length > 0 && objects[0] != null ? objects[0].toString() : "");
        return true;
    }

    @Override
    protected void onStateChanged(int state) {
        // The cover is hidden only while playing or paused, when there is video to show; normal,
        // preparing, error and auto-complete show it again.
        boolean showing = state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE;
        thumbImageView.setVisibility(showing ? GONE : VISIBLE);
        // While preparing, the spinner takes the button's place. In every other state the button
        // shows pause when playing and play otherwise.
        startButton.setVisibility(state == CURRENT_STATE_PREPARING ? GONE : VISIBLE);
        loadingProgressBar.setVisibility(state == CURRENT_STATE_PREPARING ? VISIBLE : GONE);
        startButton.setImageResource(state == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
