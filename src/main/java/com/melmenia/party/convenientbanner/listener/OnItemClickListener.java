/*
 * Callback contract that reports a clicked banner item only by its int position.
 */
package com.melmenia.party.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
