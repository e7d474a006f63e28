/*
 * Holds one quiz question whose fields use the JSON keys A to F as they stand. parseJson copies
 * each key as a string.
 */
package com.melmenia.party.model;

import com.melmenia.base.util.DLJsonUtil;

import org.json.JSONObject;

/**
 * 一道题：A-D 选项，E 题目，F 正确答案；/api/activity/ti 的 data.list[] 与 /api/activity/answer 的 list.content[]
 */
public class DJDatiModel extends DLBaseModel {
    private static final long serialVersionUID = 1L;
    private String A, B, C, D, E, F;

    public void parseJson(JSONObject json) {
        A = DLJsonUtil.hasAndGetString(json, "A");
        B = DLJsonUtil.hasAndGetString(json, "B");
        C = DLJsonUtil.hasAndGetString(json, "C");
        D = DLJsonUtil.hasAndGetString(json, "D");
        E = DLJsonUtil.hasAndGetString(json, "E");
        // The answer in F is kept as text, for callers to compare against the chosen option.
        F = DLJsonUtil.hasAndGetString(json, "F");
    }

    public String getA() { return A; }
    public String getB() { return B; }
    public String getC() { return C; }
    public String getD() { return D; }
    public String getE() { return E; }
    public String getF() { return F; }
}
