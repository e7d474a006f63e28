/*
 * Serializable holder of optional string values passed from one screen to the next as an Intent
 * extra. Every field starts null, and each getter returns exactly what its setter stored, with no
 * checking or conversion.
 */
package com.melmenia.base.base;

import java.io.Serializable;

/**
 * 界面之间传递的参数（Intent 的 "parames"）。
 */
public class BaseParams implements Serializable {
    /**
     * With an explicit serialVersionUID, Java serialization does not derive the ID from the class
     * shape. Adding a field therefore keeps older serialized data readable, and the new field
     * comes back null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every value is a String, including score and grade. Callers convert numeric values
     * themselves and must handle null when a value was never set.
     */
    private String id;
    private String actid;
    private String content;
    private String score;
    private String grade;
    private String title;
    private String url;
    private String end;
    private String path;
    private String name;
    private String zhiwei;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getActid() { return actid; }
    public void setActid(String actid) { this.actid = actid; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getScore() { return score; }
    public void setScore(String score) { this.score = score; }
    public String getGrade() { return grade; }
    public void setGrade(String grade) { this.grade = grade; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getEnd() { return end; }
    public void setEnd(String end) { this.end = end; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getZhiwei() { return zhiwei; }
    public void setZhiwei(String zhiwei) { this.zhiwei = zhiwei; }
}
