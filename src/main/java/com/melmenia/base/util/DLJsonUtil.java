/*
 * Null-tolerant JSON readers. Each returns null, or 0 for ints, when the object is null, the key
 * is absent or the value has the wrong type.
 */
package com.melmenia.base.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 取 JSON 的值：对象为 null、没有这个键或类型不对时返回 null（整数返回 0），不抛异常。
 */
public class DLJsonUtil {

    public static String hasAndGetString(JSONObject o, String key) {
        // isNull is true both for a missing key and for JSON null, so both return null instead of
        // optString's "" or "null".
        if (o == null || o.isNull(key)) {
            return null;
        }
        return o.optString(key);
    }

    public static int hasAndGetInt(JSONObject o, String key) {
        // optInt gives 0 for a missing or unparseable value, and it converts numeric strings, so
        // "5" gives 5.
        return o == null ? 0 : o.optInt(key);
    }

    public static JSONObject hasAndGetJsonObject(JSONObject o, String key) {
        // optJSONObject gives null when the value is not an object. The same holds for arrays and
        // array elements below.
        return o == null ? null : o.optJSONObject(key);
    }

    public static JSONArray hasAndGetJsonArray(JSONObject o, String key) {
        return o == null ? null : o.optJSONArray(key);
    }

    public static JSONObject hasAndGetJsonObjectFromJsonArray(JSONArray a, int index) {
        return a == null ? null : a.optJSONObject(index);
    }
}
