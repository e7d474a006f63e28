/*
 * Holds one activity list entry. parseJson copies ten string fields from the keys of the same
 * name, with no type conversion. Fields such as auth and titype stay as raw text for callers to
 * compare.
 */
package com.melmenia.party.model;

import com.melmenia.base.util.DLJsonUtil;

import org.json.JSONObject;

/**
 * 活动列表的一条：/api/activity 的 data.list[]（image 在已结束的答题里是"已参加"标记 "1"）
 */
public class DJActivityhandModel extends DLBaseModel {
    private static final long serialVersionUID = 1L;
    private String id, tiid, auth, titype, title, name, startdate, endtime, subtitle, image;

    /**
     * Every field is reassigned on each call, so reusing an instance for another object keeps no
     * value from the first.
     */
    public void parseJson(JSONObject json) {
        id = DLJsonUtil.hasAndGetString(json, "id");
        tiid = DLJsonUtil.hasAndGetString(json, "tiid");
        auth = DLJsonUtil.hasAndGetString(json, "auth");
        titype = DLJsonUtil.hasAndGetString(json, "titype");
        title = DLJsonUtil.hasAndGetString(json, "title");
        name = DLJsonUtil.hasAndGetString(json, "name");
        startdate = DLJsonUtil.hasAndGetString(json, "startdate");
        endtime = DLJsonUtil.hasAndGetString(json, "endtime");
        subtitle = DLJsonUtil.hasAndGetString(json, "subtitle");
        image = DLJsonUtil.hasAndGetString(json, "image");
    }

    public String getId() { return id; }
    public String getTiid() { return tiid; }
    public String getAuth() { return auth; }
    public String getTitype() { return titype; }
    public String getTitle() { return title; }
    public String getName() { return name; }
    public String getStartdate() { return startdate; }
    public String getEndtime() { return endtime; }
    public String getSubtitle() { return subtitle; }
    public String getImage() { return image; }
}
