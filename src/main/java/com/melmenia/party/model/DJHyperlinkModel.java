/*
 * Holds one link's title and URL, copied as strings by parseJson.
 */
package com.melmenia.party.model;

import com.melmenia.base.util.DLJsonUtil;

import org.json.JSONObject;

/**
 * 链接：/api/link 的 data.list[]
 */
public class DJHyperlinkModel extends DLBaseModel {
    private static final long serialVersionUID = 1L;
    private String title, url;

    public void parseJson(JSONObject json) {
        title = DLJsonUtil.hasAndGetString(json, "title");
        url = DLJsonUtil.hasAndGetString(json, "url");
    }

    public String getTitle() { return title; }
    public String getUrl() { return url; }
}
