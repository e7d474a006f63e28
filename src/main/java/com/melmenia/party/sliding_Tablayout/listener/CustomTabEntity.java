/*
 * What a tab supplies: a title and drawable resource ids for its selected and unselected icons.
 */
package com.melmenia.party.sliding_Tablayout.listener;

import android.support.annotation.DrawableRes;

public interface CustomTabEntity {
    public String getTabTitle();
    public @DrawableRes int getTabSelectedIcon();
    public @DrawableRes int getTabUnselectedIcon();
}
