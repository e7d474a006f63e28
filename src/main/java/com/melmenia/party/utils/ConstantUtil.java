/*
 * String codes marking an answer as correct ("1") or wrong ("0").
 */
package com.melmenia.party.utils;

public class ConstantUtil {

	/**
	 * 答案正确
	 */
	public final static String isCorrect  = "1";
	/**
	 * 答案错误
	 */
	public final static String isError    = "0";
}
