/*
 * Formats epoch milliseconds as text and splits them into calendar parts, all in the device's
 * default time zone.
 */
package com.melmenia.base.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DLDateUtils {

    public static String formatTime(long millis, String pattern) {
        // A new formatter is made on each call, so no formatter state is shared between threads.
        // Locale.CHINA only affects localized names in the pattern.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatTime(long millis) {
        // Default pattern: year-month-day, then 24-hour hours and minutes.
        return formatTime(millis, "yyyy-MM-dd HH:mm");
    }

    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    /** 年、月、日 */
    public static int[] getTimerSuffic(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12. The array holds {year, month,
        // day}.
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }
}
