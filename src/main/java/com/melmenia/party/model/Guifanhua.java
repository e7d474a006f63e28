/*
 * Serializable pair of a title and a list of Guifan entries, with plain accessors and a toString
 * that prints both.
 */
package com.melmenia.party.model;

import java.io.Serializable;
import java.util.List;

/**
 * @Desc 规范化
 */
public class Guifanhua implements Serializable {
    private static final long serialVersionUID = -5893186040733219073L;

    String title;
    List<Guifan> content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Guifan> getContent() {
        return content;
    }

    public void setContent(List<Guifan> content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // The list text comes from each Guifan's own toString; a null title or content prints as
        // null.
        return "Guifanhua{" +
                "title='" + title + '\'' +
                ", content=" + content +
                '}';
    }
}
