/*
 * Holds one study-assessment entry, copied as strings by parseJson.
 */
package com.melmenia.party.model;

import com.melmenia.base.util.DLJsonUtil;

import org.json.JSONObject;

/**
 * 学习考核的一条：/api/assess/info 的 list[]（time 为学习秒数）
 */
public class DJXuexikaoheModel extends DLBaseModel {
    private static final long serialVersionUID = 1L;
    private String tid, title, time, createtime;

    public void parseJson(JSONObject json) {
        tid = DLJsonUtil.hasAndGetString(json, "tid");
        title = DLJsonUtil.hasAndGetString(json, "title");
        // time is a string count of seconds. For example, "90" is one minute thirty seconds, so
        // callers must parse it before formatting.
        time = DLJsonUtil.hasAndGetString(json, "time");
        createtime = DLJsonUtil.hasAndGetString(json, "createtime");
    }

    public String getTid() { return tid; }
    public String getTitle() { return title; }
    public String getTime() { return time; }
    public String getCreatetime() { return createtime; }
}
