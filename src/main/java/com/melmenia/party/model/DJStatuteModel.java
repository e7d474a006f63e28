/*
 * Holds one statute's title and attachment address, copied as strings by parseJson.
 */
package com.melmenia.party.model;

import com.melmenia.base.util.DLJsonUtil;

import org.json.JSONObject;

/**
 * 党内法规：/api/statute 的 data.list[]（attachfile 为文档地址）
 */
public class DJStatuteModel extends DLBaseModel {
    private static final long serialVersionUID = 1L;
    private String title, attachfile;

    public void parseJson(JSONObject json) {
        title = DLJsonUtil.hasAndGetString(json, "title");
        attachfile = DLJsonUtil.hasAndGetString(json, "attachfile");
    }

    public String getTitle() { return title; }
    public String getAttachfile() { return attachfile; }
}
