/*
 * Holds the server endpoint strings, each built by appending a path to the shared base url, plus a
 * helper that builds a time-stamped remote path for a local file. Callers pass these constants
 * straight to HTTP requests. Because they are compile-time constant strings, the compiler inlines
 * them into callers, so a changed url only reaches callers that are recompiled.
 */
package com.melmenia.party.net;

import com.melmenia.base.util.DLDateUtils;
import com.melmenia.base.util.DLFileUtil;

import java.io.File;

public class NetUtil {
    public static final String host = "party-app.example";
    public static final String url = "http://party-app.example";

    public final static String GET_LOGIN_URL = url + "/api/user/login";
    public final static String GET_REGISTER_URL = url + "/api/user/reg";
    public final static String GET_STUDY_KCLIST_URL = url + "/api/study";

    public final static String VERSION = url + "/api/index/ver";
    public final static String GET_THEMES_GETLIST = url + "/api/themes/getlist";
    public final static String GET_LINK = url + "/api/link";
    public final static String GET_QIUIU_TOKEN = url + "/api/qiniu/getapptoken";
    public final static String POST_FEED_BACK = url + "/api/feedback";
    public final static String GET_USER_VERIFY = url + "/api/user/verify";  //实名认证


    public final static String GET_USER_INFO = url + "/api/user/info";//个人信息
    public final static String GET_USER_INFO_KE = url + "/api/user/info/ke";//个人学分课程列表
    public final static String GET_USER_INFO_HUODONG = url + "/api/user/info/huodong";//个人活动列表
    public final static String GET_USER_INFO_JIFEN = url + "/api/user/info/jifen";//积分汇总
    public final static String POST_USER_PWD = url + "/api/user/pwd";//修改密码
    public final static String GET_USER_UPDATE = url + "/api/user/update";//头像获取key值
    public final static String POST_ACTIVITY_ADD = url + "/api/activity/add";//参与答题
    public final static String GET_ACTIVITY = url + "/api/activity";//活动列表
    public final static String GET_ACTIVITY_ANSWER = url + "/api/activity/answer";//答题广场答题提交
    public final static String GET_ACTIVITY_ENDANSWER = url + "/api/activity/endanswer";//答题广场结果
    public final static String GET_USER_VERIFY_VERIFY = url + "/api/user/verify/verify";//活体验证数据存储接口
    public final static String GET_ACTIVITY_INFO = url + "/api/activity/info";//答题详情信息
    public final static String GET_ACTIVITY_TI = url + "/api/activity/ti";//答题详情题目
    public final static String GET_ASSESS = url + "/api/assess";//考评 考评列表
    public final static String GET_ASSESS_INFO = url + "/api/assess/info";//考评详情主要信息
    public final static String GET_ASSESS_PINGYI = url + "/api/assess/pingyi";//考评群众评议
    public final static String GET_ASSESS_HUODONG = url + "/api/assess/huodong";//志愿活动
    public final static String POST_STUDY_ADD = url + "/api/study/add";//提交课程新的学习时长
    public final static String GET_STUDY_INFO = url + "/api/study/info";//读取课程详情
    public final static String GET_STATUTE = url + "/api/statute";//党规国法


    /**
     * Builds "/storage" + sep + tempTime[0] + sep + tempTime[1] + sep + tempTime[2] + sep + millis
     * + ext, with the three parts from getTimerSuffic on the current time. Example: at 1234 ms,
     * the last segment is 1234 followed directly by whatever getExtensionNameFromPath returned.
     * Two calls in the same millisecond for files with the same extension give the same path.
     */
    public static String uqiniu(String localurl) {
        File file = new File(localurl);
        String tempExname = DLFileUtil.getExtensionNameFromPath(localurl);
        long temptime = DLDateUtils.getCurrentTimeInLong();
        int[] tempTime = DLDateUtils.getTimerSuffic(temptime);

        // File.separator joins the parts after the literal "/storage", so those separators follow
        // the platform.
        return "/storage" + File.separator
                + tempTime[0] + File.separator + tempTime[1] + File.separator + tempTime[2]
                + File.separator + temptime + tempExname;
    }


}
