/*
 * Holds one course or new-term entry. parseJson copies id, image, title, unum and content as
 * strings from the JSON object.
 */
package com.melmenia.party.model;

import com.melmenia.base.util.DLJsonUtil;

import org.json.JSONObject;

/**
 * 课程或新词：/api/study 的 data.list.content[]
 */
public class DJCurriculumModel extends DLBaseModel {
    private static final long serialVersionUID = 1L;
    private String id, image, title, unum, content;

    public void parseJson(JSONObject json) {
        id = DLJsonUtil.hasAndGetString(json, "id");
        image = DLJsonUtil.hasAndGetString(json, "image");
        title = DLJsonUtil.hasAndGetString(json, "title");
        // unum is kept as text, even if it holds a count.
        unum = DLJsonUtil.hasAndGetString(json, "unum");
        content = DLJsonUtil.hasAndGetString(json, "content");
    }

    public String getId() { return id; }
    public String getImage() { return image; }
    public String getTitle() { return title; }
    public String getUnum() { return unum; }
    public String getContent() { return content; }
}
