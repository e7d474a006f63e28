package com.melmenia.party.model;

import com.melmenia.base.util.DLJsonUtil;

import org.json.JSONObject;

/**
 * 活动考核的一条：/api/assess/huodong 的 list[]（与 DJMyActivityModel 同样的键）
 */
public class DJDYhuodongModel extends DLBaseModel {
    private static final long serialVersionUID = 1L;
    private String type, status, activityid, tid, id, title, author, startdate, endtime;

    public void parseJson(JSONObject json) {
        type = DLJsonUtil.hasAndGetString(json, "type");
        status = DLJsonUtil.hasAndGetString(json, "status");
        activityid = DLJsonUtil.hasAndGetString(json, "activityid");
        tid = DLJsonUtil.hasAndGetString(json, "tid");
        id = DLJsonUtil.hasAndGetString(json, "id");
        title = DLJsonUtil.hasAndGetString(json, "title");
        author = DLJsonUtil.hasAndGetString(json, "author");
        startdate = DLJsonUtil.hasAndGetString(json, "startdate");
        endtime = DLJsonUtil.hasAndGetString(json, "endtime");
    }

    public String getType() { return type; }
    public String getStatus() { return status; }
    public String getActivityid() { return activityid; }
    public String getTid() { return tid; }
    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getAuthor() { return author; }
    public String getStartdate() { return startdate; }
    public String getEndtime() { return endtime; }
}
