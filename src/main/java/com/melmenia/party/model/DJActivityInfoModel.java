/*
 * Holds one discussion under an activity. parseJson copies pid, title and the start and end dates
 * from the JSON object into string fields. The dates stay as text.
 */
package com.melmenia.party.model;

import com.melmenia.base.util.DLJsonUtil;

import org.json.JSONObject;

/**
 * 活动下的讨论：/api/activity/info 的 data.list[]
 */
public class DJActivityInfoModel extends DLBaseModel {
    private static final long serialVersionUID = 1L;
    private String pid, title, startdate, endtime;

    public void parseJson(JSONObject json) {
        pid = DLJsonUtil.hasAndGetString(json, "pid");
        title = DLJsonUtil.hasAndGetString(json, "title");
        startdate = DLJsonUtil.hasAndGetString(json, "startdate");
        endtime = DLJsonUtil.hasAndGetString(json, "endtime");
    }

    public String getPid() { return pid; }
    public String getTitle() { return title; }
    public String getStartdate() { return startdate; }
    public String getEndtime() { return endtime; }
}
