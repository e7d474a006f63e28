/*
 * Holds one points record. parseJson copies title, score and creation time as strings, so the
 * score is not parsed as a number here.
 */
package com.melmenia.party.model;

import com.melmenia.base.util.DLJsonUtil;

import org.json.JSONObject;

/**
 * 积分记录：/api/user/info/jifen 的 data.list[]
 */
public class DJUserInfoJifenModel extends DLBaseModel {
    private static final long serialVersionUID = 1L;
    private String title, score, createtime;

    public void parseJson(JSONObject json) {
        title = DLJsonUtil.hasAndGetString(json, "title");
        score = DLJsonUtil.hasAndGetString(json, "score");
        createtime = DLJsonUtil.hasAndGetString(json, "createtime");
    }

    public String getTitle() { return title; }
    public String getScore() { return score; }
    public String getCreatetime() { return createtime; }
}
