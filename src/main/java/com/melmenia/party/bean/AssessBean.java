/*
 * Parses the branch assessment reply. The base class parses the top-level JSON, then the list
 * object is mapped onto AssessModel by Gson using field names. When list is absent, getList
 * returns null.
 */
package com.melmenia.party.bean;

import com.google.gson.Gson;
import com.melmenia.base.base.DLBaseBean;
import com.melmenia.base.util.DLJsonUtil;
import com.melmenia.party.model.AssessModel;

import org.json.JSONObject;

/**
 * 支部考评（/api/assess）：顶层 list 对象 {id, grade, A1:[{state}], A2:[{state}],
 * A3:[{title, content:[{title, content}]}], A4:{title, content}}，按 AssessModel 的字段名由 Gson 读取
 */
public class AssessBean extends DLBaseBean {
    private static final long serialVersionUID = 6603184409927418357L;
    private AssessModel list;

    public static AssessBean parseJson(String json) {
        AssessBean bean = new AssessBean();
        // Only the list key of the parsed top-level object is searched.
        JSONObject tempList = DLJsonUtil.hasAndGetJsonObject(bean.parseJsonObject(json), "list");
        if (tempList != null) {
            bean.list = new Gson().fromJson(tempList.toString(), AssessModel.class);
        }
        return bean;
    }

    public AssessModel getList() { return list; }
}
