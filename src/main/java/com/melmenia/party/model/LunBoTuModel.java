/*
 * Holds one carousel slide's title, click URL and image address, copied as strings by parseJson.
 */
package com.melmenia.party.model;

import com.melmenia.base.util.DLJsonUtil;

import org.json.JSONObject;

/**
 * 轮播图：/api/themes/getlist 的 data[]（image 为图片地址，url 为点击打开的网页）
 */
public class LunBoTuModel extends DLBaseModel {
    private static final long serialVersionUID = 1L;
    private String title, url, image;

    public void parseJson(JSONObject json) {
        title = DLJsonUtil.hasAndGetString(json, "title");
        url = DLJsonUtil.hasAndGetString(json, "url");
        image = DLJsonUtil.hasAndGetString(json, "image");
    }

    public String getTitle() { return title; }
    public String getUrl() { return url; }
    public String getImage() { return image; }
}
