/*
 * Holds one course entry for the user, copied as strings by parseJson.
 */
package com.melmenia.party.model;

import com.melmenia.base.util.DLJsonUtil;

import org.json.JSONObject;

/**
 * 我的课程的一条：/api/user/info/ke 的 data.list[]（ratio 为整数百分比）
 */
public class DJUserInfokeModel extends DLBaseModel {
    private static final long serialVersionUID = 1L;
    private String tid, image, title, createtime, ratio;

    public void parseJson(JSONObject json) {
        tid = DLJsonUtil.hasAndGetString(json, "tid");
        image = DLJsonUtil.hasAndGetString(json, "image");
        title = DLJsonUtil.hasAndGetString(json, "title");
        createtime = DLJsonUtil.hasAndGetString(json, "createtime");
        // ratio is a string percentage. For example, "75" means three quarters done, so callers
        // must parse it before any arithmetic.
        ratio = DLJsonUtil.hasAndGetString(json, "ratio");
    }

    public String getTid() { return tid; }
    public String getImage() { return image; }
    public String getTitle() { return title; }
    public String getCreatetime() { return createtime; }
    public String getRatio() { return ratio; }
}
