/*
 * Holds one A1 state string, filled by Gson by field name.
 */
package com.melmenia.party.model;

/**
 * 支部考评 A1 的元素（Gson 读取）
 */
public class Mingzhupingyi extends DLBaseModel {
    private static final long serialVersionUID = 1L;
    private String state;

    public String getState() { return state; }
}
