package com.melmenia.base.util;

import java.util.regex.Pattern;

public class DLRegexUtil {

    /**
     * Covers the main CJK Unified Ideographs range. With find(), a single such character anywhere
     * in the string is enough.
     */
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    public static boolean isDigits(String s) {
        // matches() tests the whole string, so "" and "12a" are false.
        return s != null && s.matches("\\d+");
    }

    /** 含有汉字 */
    public static boolean isChineseChar(String s) {
        return s != null && CHINESE.matcher(s).find();
    }

    /** 身份证号：15 位数字，或 17 位数字加一位数字或 X */
    public static boolean isIdCardNo(String s) {
        // A format check only: neither the check digit nor the embedded date is verified.
        return s != null && s.matches("\\d{15}|\\d{17}[\\dXx]");
    }
}
