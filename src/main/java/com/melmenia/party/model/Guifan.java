/*
 * Holds one item of a norms section, filled by Gson through its field names. It has no parseJson.
 */
package com.melmenia.party.model;

/**
 * 规范化的一项：支部考评 A3[].content[] 的元素（Gson 读取）
 */
public class Guifan extends DLBaseModel {
    private static final long serialVersionUID = 1L;
    private String title, content;

    public String getTitle() { return title; }
    public String getContent() { return content; }

    @Override
    public String toString() { return title + "：" + content; }
}
