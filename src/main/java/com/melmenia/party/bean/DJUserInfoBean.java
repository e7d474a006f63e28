/*
 * Parses the profile reply. The base class parses the JSON, then each string field is copied from
 * the data object under the key of the same name. The fields have getters and no setters, so a
 * parsed bean is read-only to callers.
 */
package com.melmenia.party.bean;

import com.melmenia.base.base.DLBaseBean;
import com.melmenia.base.util.DLJsonUtil;

import org.json.JSONObject;

/**
 * 个人资料：/api/user/info 的 data（HomeActivity 用 App.saveCacheData 缓存，故可序列化）
 */
public class DJUserInfoBean extends DLBaseBean {
    /**
     * A fixed version id keeps cached serialized instances readable after recompiling, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 4818722094187354781L;
    /**
     * Every field is kept as a string, including score and time, so callers do their own number or
     * date parsing.
     */
    private String avatar, username, grade, score, sex, place, time, education, position, mobile, idcard,
            duty, commitment, experience;

    /**
     * 没有 data 时各字段都为 null
     */
    public static DJUserInfoBean parseJson(String json) {
        DJUserInfoBean bean = new DJUserInfoBean();
        // Only keys inside data are read; keys at the top level are ignored.
        JSONObject data = DLJsonUtil.hasAndGetJsonObject(bean.parseJsonObject(json), "data");
        if (data != null) {
            bean.avatar = DLJsonUtil.hasAndGetString(data, "avatar");
            bean.username = DLJsonUtil.hasAndGetString(data, "username");
            bean.grade = DLJsonUtil.hasAndGetString(data, "grade");
            bean.score = DLJsonUtil.hasAndGetString(data, "score");
            bean.sex = DLJsonUtil.hasAndGetString(data, "sex");
            bean.place = DLJsonUtil.hasAndGetString(data, "place");
            bean.time = DLJsonUtil.hasAndGetString(data, "time");
            bean.education = DLJsonUtil.hasAndGetString(data, "education");
            bean.position = DLJsonUtil.hasAndGetString(data, "position");
            bean.mobile = DLJsonUtil.hasAndGetString(data, "mobile");
            bean.idcard = DLJsonUtil.hasAndGetString(data, "idcard");
            bean.duty = DLJsonUtil.hasAndGetString(data, "duty");
            bean.commitment = DLJsonUtil.hasAndGetString(data, "commitment");
            bean.experience = DLJsonUtil.hasAndGetString(data, "experience");
        }
        return bean;
    }

    public String getAvatar() { return avatar; }
    public String getUsername() { return username; }
    public String getGrade() { return grade; }
    public String getScore() { return score; }
    public String getSex() { return sex; }
    public String getPlace() { return place; }
    public String getTime() { return time; }
    public String getEducation() { return education; }
    public String getPosition() { return position; }
    public String getMobile() { return mobile; }
    public String getIdcard() { return idcard; }
    public String getDuty() { return duty; }
    public String getCommitment() { return commitment; }
    public String getExperience() { return experience; }
}
