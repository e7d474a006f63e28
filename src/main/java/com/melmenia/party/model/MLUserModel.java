/*
 * Holds the logged-in user's uid, auth and grade, copied as strings by parseJson.
 */
package com.melmenia.party.model;

import com.melmenia.base.util.DLJsonUtil;

import org.json.JSONObject;

/**
 * 登录用户：/api/user/login 的 data（登录后缓存）
 */
public class MLUserModel extends DLBaseModel {
    private static final long serialVersionUID = 1L;
    private String uid, auth, grade;

    public void parseJson(JSONObject json) {
        uid = DLJsonUtil.hasAndGetString(json, "uid");
        auth = DLJsonUtil.hasAndGetString(json, "auth");
        grade = DLJsonUtil.hasAndGetString(json, "grade");
    }

    public String getUid() { return uid; }
    public String getAuth() { return auth; }
    public String getGrade() { return grade; }
}
