/*
 * Abstract FrameLayout that plays one network video through MediaPlayer onto a full-size
 * TextureView and tracks its progress in currentState. setUp stores the url, and onClickStart
 * moves the player between normal, preparing, playing and paused. The MediaPlayer callbacks then
 * move it to playing, auto-complete or error. Every change goes through setState, so the
 * subclass's onStateChanged can redraw. The static current field makes starting one player release
 * the previous one, and the Surface follows the TextureView's lifecycle.
 */
package com.melmenia.party.videoplayer_lib;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.Toast;

/**
 * 视频播放器：用 MediaPlayer 播放网络视频，画面显示在 TextureView 上。
 * 同一时间只播放一个（静态的 current），界面由子类按状态变化去更新。
 */
public abstract class JCVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 3;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 4;
    public static final int CURRENT_STATE_ERROR = 5;

    /**
     * Holds the player that last called startVideo and is cleared when that player releases
     * itself, so releaseAllVideos stops at most one player.
     */
    private static JCVideoPlayer current;

    public int currentState = CURRENT_STATE_NORMAL;
    public String url;

    protected TextureView textureView;
    private Surface surface;
    private MediaPlayer mediaPlayer;
    /**
     * The duration is captured at completion because the MediaPlayer is released right after and
     * can no longer be queried.
     */
    private int completedPosition;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** 设置视频地址（屏幕模式和附加信息由子类使用，objects[0] 作标题）；同一视频已在播放时返回 false */
    public boolean setUp(String url, int screen, Object... objects) {
        // url is dereferenced first, so a null url throws NullPointerException. Every state except
        // normal counts as in use, including error and auto-complete, so calling again with the
        // same url after completion returns false and keeps the old state.
        if (url.equals(this.url) && currentState != CURRENT_STATE_NORMAL) {
            return false;
        }
        // Switching to another url releases the current player and resets the state to normal
        // before the new url is stored.
        release();
        this.url = url;
        return true;
    }

    /** 状态变化时更新界面 */
    protected abstract void onStateChanged(int state);

    /**
     * The field is set before the callback, so onStateChanged also sees the new state in
     * currentState.
     */
    protected void setState(int state) {
        currentState = state;
        onStateChanged(state);
    }

    /** 开始按钮：未播放时开始播放，播放中暂停，暂停时继续 */
    protected void onClickStart() {
        if (currentState == CURRENT_STATE_PLAYING) {
            mediaPlayer.pause();
            setState(CURRENT_STATE_PAUSE);
        } else if (currentState == CURRENT_STATE_PAUSE) {
            mediaPlayer.start();
            setState(CURRENT_STATE_PLAYING);
        } else if (currentState != CURRENT_STATE_PREPARING) {
            // Taps while preparing are ignored, so no second MediaPlayer is started. Normal, error
            // and auto-complete all restart from the beginning here.
            startVideo();
        }
    }

    protected void startVideo() {
        // If the current player is this view, release() also resets its state to normal just
        // before it is set to preparing.
        releaseAllVideos();
        current = this;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        setState(CURRENT_STATE_PREPARING);
        try {
            mediaPlayer.setDataSource(url);
            // If the texture is not available yet, onSurfaceTextureAvailable attaches the surface
            // later.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            // prepareAsync returns at once; onPrepared or onError later completes the move out of
            // preparing.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Failures in setDataSource or prepareAsync go through the same onError path as
            // playback errors, which releases the player and shows the toast.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /** 当前播放到的位置（毫秒）；播完时为总时长，未播放时为 0 */
    public int getCurrentPositionWhenPlaying() {
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            return mediaPlayer.getCurrentPosition();
        }
        // Example: a 90-second clip that has finished reports 90000; while preparing, in error or
        // in normal it reports 0.
        return currentState == CURRENT_STATE_AUTO_COMPLETE ? completedPosition : 0;
    }

    public void release() {
        releasePlayer();
        // current is cleared only when it points at this view, so releasing another player leaves
        // the active one registered.
        if (current == this) {
            current = null;
        }
        setState(CURRENT_STATE_NORMAL);
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.release();
        }
    }

    /** 返回键：没有全屏模式要退出，不消费返回键 */
    public static boolean backPress() {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        int vw = mp.getVideoWidth();
        int vh = mp.getVideoHeight();
        // Zero sizes, from a stream with no video track or a view not yet laid out, leave the
        // texture at full size.
        if (vw > 0 && vh > 0 && getWidth() > 0 && getHeight() > 0) {
            // 按视频比例缩放，居中显示
            float scale = Math.min((float) getWidth() / vw, (float) getHeight() / vh);
            // Example: a 400x300 view and a 1280x720 video give min(0.3125, 0.4167) = 0.3125, so
            // the texture becomes 400x225 and Gravity.CENTER leaves bars above and below.
            LayoutParams lp = (LayoutParams) textureView.getLayoutParams();
            lp.width = (int) (vw * scale);
            lp.height = (int) (vh * scale);
            textureView.setLayoutParams(lp);
        }
        mp.start();
        setState(CURRENT_STATE_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The duration must be read before releasePlayer sets the player to null.
        completedPosition = mp.getDuration();
        releasePlayer();
        setState(CURRENT_STATE_AUTO_COMPLETE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        releasePlayer();
        setState(CURRENT_STATE_ERROR);
        Toast.makeText(getContext(), "视频播放失败", Toast.LENGTH_SHORT).show();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // The surface is kept so that a player created later can attach it in startVideo.
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        // The surface is detached from the player before it is released, so the player never
        // renders into a released Surface. Returning true lets TextureView release the
        // SurfaceTexture.
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
