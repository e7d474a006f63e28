/*
 * String checks that treat null as empty and match mobile numbers by pattern.
 */
package com.melmenia.base.util;

public class DLStringUtil {

    /** null、空串或只有空白 */
    public static boolean isEmpty(String s) {
        // trim() makes whitespace-only strings such as "  " count as empty.
        return s == null || s.trim().length() == 0;
    }

    public static boolean notEmpty(String s) {
        return !isEmpty(s);
    }

    /** 11 位大陆手机号 */
    public static boolean isPhoneNumbers(String s) {
        // The whole string must be exactly 11 digits starting with 1. Spaces, dashes or a country
        // prefix fail.
        return s != null && s.matches("1\\d{10}");
    }
}
