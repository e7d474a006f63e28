/*
 * Holds one participant's name and avatar, copied as strings from the JSON object by parseJson.
 */
package com.melmenia.party.model;

import com.melmenia.base.util.DLJsonUtil;

import org.json.JSONObject;

/**
 * 活动参与者：/api/activity/info 的 data.userlist[]
 */
public class DJActivityInfoUserModel extends DLBaseModel {
    private static final long serialVersionUID = 1L;
    private String username, avatar;

    public void parseJson(JSONObject json) {
        username = DLJsonUtil.hasAndGetString(json, "username");
        avatar = DLJsonUtil.hasAndGetString(json, "avatar");
    }

    public String getUsername() { return username; }
    public String getAvatar() { return avatar; }
}
