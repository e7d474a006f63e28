/*
 * Callback that receives a tab position on select and on reselect.
 */
package com.melmenia.party.sliding_Tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);
    void onTabReselect(int position);
}
