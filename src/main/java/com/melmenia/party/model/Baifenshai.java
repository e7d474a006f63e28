/*
 * Holds one vote entry's state string. It is read by parseJson from the state key, or filled by
 * Gson through the field name.
 */
package com.melmenia.party.model;

import com.melmenia.base.util.DLJsonUtil;

import org.json.JSONObject;

/**
 * 票数：/api/assess/pingyi 的 list[]，也是支部考评 A2 的元素（Gson）
 */
public class Baifenshai extends DLBaseModel {
    private static final long serialVersionUID = 1L;
    private String state;

    public void parseJson(JSONObject json) {
        state = DLJsonUtil.hasAndGetString(json, "state");
    }

    public String getState() { return state; }
}
