/*
 * Every caller gets the same private preferences file named by NAME, so keys from all screens
 * share one namespace.
 */
package com.melmenia.base.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DLPreferencesUtil {

    private static final String NAME = "party_prefs";

    /** 应用唯一的配置文件 */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
