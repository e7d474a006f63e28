/*
 * Stores user session data and notification settings as typed values in the SharedPreferences that
 * DLPreferencesUtil supplies. Each setter writes one key and calls commit, which writes
 * synchronously on the calling thread. Each getter reads its key with a fixed default: false for
 * the install and remember-password flags, true for the three notification switches, 0 for the
 * friend count and null for strings. getParam and setParam take caller-chosen keys in the same
 * preferences, so they can read or overwrite the named entries. All members are static.
 */
package com.melmenia.party.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melmenia.base.util.DLPreferencesUtil;

/**
 * @Description: 项目中sp 工具
 **/

public class SharedUtil {

    /**
     * Throwing here stops even reflective instantiation, since every member is static.
     */
    private SharedUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }
    //install key
    private static final String install_flag = "install_flag";

    //user key
    private static final String user_key = "user_key";

    //answer user key
    private static final String auth = "auth";

    //user grade
    private static final String grade = "grade";

    //user name
    private static final String user_name = "user_name";
    //user password
    private static final String user_password = "user_password";
    //remember password
    private static final String user_remremberpwd = "remremberpwd";

    //new friend count
    private static final String newFriendCount = "new_friend_count";

    //关于手机上设置项所对应的字段

    /*** 通知提醒类型key（声音voice、震动vibration） */
    private static final String notification_type = "notification_type";
    /*** 消息声音 */
    private static final String voice_offon = "voice_offon";
    /*** 振动 */
    private static final String shake_offon = "shake_offon";
    /*** 消息来电声音所对应类型key  */
    private static final String voice_type = "voice_type";
    /**
     * 检查安装标记
     *
     * @param context
     * @return
     */
    public static boolean getInstallFlag(Context context) {
        return getSharedPreferences(context).getBoolean(install_flag, false);
    }

    /**
     * 设置安装标记
     *
     * @param context
     */
    public static void setInstallFlag(Context context) {

        // Only ever writes true; nothing in this class resets the flag to false.
        getSharedPreferences(context).edit()
                .putBoolean(install_flag, true).commit();
    }

    /**
     * UserKey
     *
     * @param context
     * @return
     */
    public static String getUserKey(Context context) {
        // Returns whatever setUserKey last stored under this key, or null when nothing was stored.
        return getSharedPreferences(context).getString(user_key, null);
    }

    /**
     * 设置UserKey
     *
     * @param context
     * @param userId
     */
    public static void setUserKey(Context context, String userId) {
        getSharedPreferences(context).edit().putString(user_key, userId)
                .commit();

    }

    /**
     * 获取answer user key
     *
     * @param context
     * @return
     */
    public static String getAuth(Context context) {
        return getSharedPreferences(context).getString(auth, null);
    }

    /**
     * 设置answer user key
     *
     * @param context
     * @param content
     */
    public static void setAuth(Context context, String content) {
        getSharedPreferences(context).edit().putString(auth, content).commit();

    }

    /**
     * 获取用户段位
     *
     * @param context
     * @return
     */
    public static String getGrade(Context context) {
        return getSharedPreferences(context).getString(grade, null);
    }

    /**
     * 设置用户段位
     *
     * @param context
     * @param content
     */
    public static void setGrade(Context context, String content) {
        getSharedPreferences(context).edit().putString(grade, content).commit();

    }

    /**
     * 获取用户key值
     *
     * @param context
     * @param key
     * @return
     */
    public static String getParam(Context context, String key) {
        // Any key works, including the names the other getters use; "grade", for example, returns
        // the same value as getGrade.
        return getSharedPreferences(context).getString(key, null);
    }

    /**
     * 设置用户key值
     *
     * @param context
     * @param key
     * @param object
     */
    public static void setParam(Context context, String key, String object) {
        // Writing to a key such as "user_name" changes what getUserName returns afterwards.
        getSharedPreferences(context).edit().putString(key, object).commit();
    }

    /***
     * UserName
     *
     * @param context
     * @return
     */
    public static String getUserName(Context context) {
        return getSharedPreferences(context).getString(user_name, null);
    }

    /**
     * 设置UserName
     *
     * @param context
     * @param userName
     */
    public static void setUserName(Context context, String userName) {
        getSharedPreferences(context).edit().putString(user_name, userName)
                .commit();
    }

    /***
     * UserPassord
     *
     * @param context
     * @return
     */
    public static String getUserPassword(Context context) {
        return getSharedPreferences(context).getString(user_password, null);
    }

    /**
     * 设置UserPassword
     *
     * @param context
     * @param userPassword
     */
    public static void setUserPassword(Context context, String userPassword) {
        getSharedPreferences(context).edit().putString(user_password, userPassword)
                .commit();
    }

    /***
     * User RemremberPwd
     *
     * @param context
     * @return
     */
    public static Boolean getUserRemremberpwd(Context context) {
        // The result is boxed, but it is never null because false is returned when the key is
        // absent.
        return getSharedPreferences(context).getBoolean(user_remremberpwd, false);
    }

    /**
     * 设置User RemremberPwd
     *
     * @param context
     * @param userRemremberpwd
     */
    public static void setUserRemremberpwd(Context context, Boolean userRemremberpwd) {
        // A null argument throws NullPointerException when it is unboxed for putBoolean.
        getSharedPreferences(context).edit().putBoolean(user_remremberpwd, userRemremberpwd)
                .commit();
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        // Every accessor goes through here, so all keys share the preferences that
        // DLPreferencesUtil returns for this context.
        return DLPreferencesUtil
                .getSharedPreferences(context);

    }

    public static boolean getNotificationType(Context context) {
        // Defaults to true, so notifications count as enabled until they are switched off.
        return getSharedPreferences(context).getBoolean(notification_type,
                true);
    }

    public static void setNotificationType(Context context,
                                           boolean notificationType) {
        getSharedPreferences(context).edit()
                .putBoolean(notification_type, notificationType).commit();

    }

    public static boolean getVoiceOffOn(Context context) {
        return getSharedPreferences(context).getBoolean(voice_offon,
                true);
    }

    public static void setVoiceOffOn(Context context,
                                     boolean voiceOffOn) {
        getSharedPreferences(context).edit()
                .putBoolean(voice_offon, voiceOffOn).commit();

    }

    public static boolean getSharkOffOn(Context context) {
        // Reads the shake_offon key, which setSharkOffOn writes; defaults to true.
        return getSharedPreferences(context).getBoolean(shake_offon,
                true);
    }

    public static void setSharkOffOn(Context context,
                                     boolean shakeOffOn) {
        getSharedPreferences(context).edit()
                .putBoolean(shake_offon, shakeOffOn).commit();

    }
    public static String getVoiceType(Context context) {
        // Null until a voice type has been saved.
        return getSharedPreferences(context).getString(voice_type, null);
    }

    public static void setVoiceType(Context context, String voiceType) {
        getSharedPreferences(context).edit().putString(voice_type, voiceType)
                .commit();
    }

    /**
     * 获取新好友数量
     *
     * @param context
     * @return
     */
    public static int getNewFriendCount(Context context) {
        // Zero when never stored; the stored count is returned as is, with no lower bound applied.
        return getSharedPreferences(context).getInt(newFriendCount, 0);
    }

    public static void setNewFriendCount(Context context, int nfcount) {
        // Overwrites rather than adds, so callers must pass the full new total.
        getSharedPreferences(context).edit().putInt(newFriendCount, nfcount)
                .commit();

    }
}
