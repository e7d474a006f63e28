/*
 * Reads the envelope fields that API responses share: code, msg, error and message. parseJson
 * fills a bare bean. Subclasses can call parseJsonObject to fill these fields and get the root
 * JSONObject back, then read their own fields from it.
 */
package com.melmenia.base.base;

import com.melmenia.base.util.DLJsonUtil;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 接口返回的公共部分：code、msg、error、message。
 */
public class DLBaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int code;
    private String msg;
    private String error;
    private String message;

    /** 只需要 code 和 msg 的返回 */
    public static DLBaseBean parseJson(String json) {
        // Use for responses that carry only the common fields. On input that is not JSON, the bean
        // keeps its defaults: code 0 and null strings.
        DLBaseBean bean = new DLBaseBean();
        bean.parseJsonObject(json);
        return bean;
    }

    /** 读出公共字段并返回根对象；不是 JSON 时返回 null */
    public JSONObject parseJsonObject(String json) {
        JSONObject root;
        try {
            root = new JSONObject(json);
        } catch (Exception e) {
            // No field is touched on a parse failure. Callers must null-check the returned root
            // before reading more from it.
            return null;
        }
        // A missing or non-numeric code reads as 0, and missing or JSON-null strings read as null,
        // through DLJsonUtil.
        code = DLJsonUtil.hasAndGetInt(root, "code");
        msg = DLJsonUtil.hasAndGetString(root, "msg");
        error = DLJsonUtil.hasAndGetString(root, "error");
        message = DLJsonUtil.hasAndGetString(root, "message");
        return root;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
