/*
 * Adds codes 101 and 102 for start and blank clicks to JCUserAction.
 */
package com.melmenia.party.videoplayer_lib;

public interface JCUserActionStandard extends JCUserAction {
    //点击开始按钮
    int ON_CLICK_START_THUMB = 101;
    //点击空白处
    int ON_CLICK_BLANK = 102;
}
