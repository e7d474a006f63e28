/*
 * Holds the A4 title and content, filled by Gson by field name.
 */
package com.melmenia.party.model;

/**
 * 示范化：支部考评 A4（Gson 读取）
 */
public class Shifanhua extends DLBaseModel {
    private static final long serialVersionUID = 1L;
    private String title, content;

    public String getTitle() { return title; }
    public String getContent() { return content; }
}
