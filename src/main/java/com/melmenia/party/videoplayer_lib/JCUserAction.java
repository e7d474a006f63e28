/*
 * Event codes that a player reports to a listener through onEvent, together with the video url,
 * the screen mode and any extra objects.
 */
package com.melmenia.party.videoplayer_lib;

/**
 * 播放器上的用户操作事件（JCUserActionStandard 在此基础上加了标准播放器的事件）
 */
public interface JCUserAction {
    int ON_CLICK_START_ICON = 0;
    int ON_CLICK_START_ERROR = 1;
    int ON_CLICK_START_AUTO_COMPLETE = 2;
    int ON_CLICK_PAUSE = 3;
    int ON_CLICK_RESUME = 4;
    int ON_AUTO_COMPLETE = 6;

    void onEvent(int type, String url, int screen, Object... objects);
}
