/*
 * Collects app-wide helpers behind one lazily created instance. Unit conversion, random picks and
 * empty checks are passed on to MathUtils, layouts are inflated through LayoutInflater, and
 * resources and strings come from the App application object. Bitmap release goes to BitmapUtils.
 * The other methods work on strings: they mask phone, card and ID numbers by fixed character
 * positions and format second-based timestamps as dates. No state is shared beyond the instance
 * itself, so the methods can be called in any order.
 */
package com.melmenia.party.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmenia.party.App;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @Description: BaseTools 基础工具类
 **/
public class BaseTools {

    private static BaseTools instance;

    private BaseTools() {

    }

    public static BaseTools getInstance() {
        // Created on the first call and returned unchanged afterwards; the private constructor
        // keeps other classes from making more.
        if (instance == null)
            instance = new BaseTools();
        return instance;
    }

    /**
     * 将px值转换为dip或dp值，保证尺寸大小不变
     *
     * @param pxValue
     * @return
     */
    public int px2dp(float pxValue) {
        return MathUtils.getInstance().px2dp(pxValue);
    }

    public int dp2px(float dpValue) {
        return MathUtils.getInstance().dp2px(dpValue);
    }

    /**
     * 将px值转换为sp值，保证文字大小不变
     *
     * @param pxValue
     * @return
     */
    public int px2sp(float pxValue) {
        return MathUtils.getInstance().px2sp(pxValue);
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     *
     * @param spValue
     * @return
     */
    public int sp2px(float spValue) {
        return MathUtils.getInstance().sp2px(spValue);
    }

    /**
     * 随机获取集合中的元素
     *
     * @param readomWords
     * @param <T>
     * @return
     */
    public <T> T getRandom(List<T> readomWords) {
        return MathUtils.getInstance().getRandom(readomWords);
    }

    /**
     * 随机获取指定范围内的数字
     *
     * @param start
     * @param end
     * @return
     */
    public int getRandomInt(int start, int end) {
        return MathUtils.getInstance().getRandomInt(start, end);
    }

    /**
     * 获取view对象
     *
     * @return
     */
    public View getView(Context context, int layoutId) {
        // With no parent, the layout parameters declared on the layout's root in XML are not
        // applied; use the overload with a parent when they matter.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * 获取view对象
     *
     * @return
     */
    public View getView(Context context, ViewGroup parent, int layoutId) {
        // The parent only supplies layout parameters; attachToRoot is false, so the caller must
        // still add the returned view itself.
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    /**
     * 获取fragment view对象
     *
     * @return
     */
    public View getFragmentView(Context context, int layoutId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    public void setText(String text, TextView view) {
        // Null or empty text leaves the view's current text in place rather than clearing it.
        if (!TextUtils.isEmpty(text))
            view.setText(text);
    }

    public void setImage(Context context, String url, ImageView view) {
        if (!TextUtils.isEmpty(url) && view != null) {
            if (url.startsWith("http")) {

            } else {

            }
        }
    }

    public String getPhone(String phone) {
        // Keeps the first three characters and everything from index 7, so the input needs at
        // least 7 characters; for example "12345678901" becomes "123****8901".
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public String getTime(String seconds) {
        // The input is whole seconds as a decimal string, so a non-numeric value throws
        // NumberFormatException; "86400" becomes 86400000 ms, shown as 1970-01-02 when the default
        // time zone is UTC.
        Long time = Long.parseLong(seconds) * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(time));
    }

    /**
     * 获取当前时间
     */
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public boolean isNotEmpty(Object obj) {
        return MathUtils.getInstance().isNotEmpty(obj);
    }

    public String getString(int resourceId) {
        return App.getApplication().getString(resourceId);
    }

    /**
     * 获取银行卡号
     *
     * @param card
     * @return
     */
    public String getBankCard(String card) {
        // Requires at least 15 characters; a 19-digit number keeps its first four and last four
        // digits with eleven asterisks between them.
        return card.substring(0, 4) + "***********" + card.substring(15);
    }

    /**
     * 获取身份证号
     *
     * @param card
     * @return
     */
    public String getIdentity(String card) {
        // Requires at least 14 characters; an 18-character number keeps its first four and last
        // four characters with ten asterisks between them.
        return card.substring(0, 4) + "**********" + card.substring(14);
    }

    public Resources getResources() {
        return App.getApplication().getContext().getResources();
    }

    public String[] getStringArray(int resId) {
        return App.getApplication().getContext().getResources().getStringArray(resId);
    }

    public int getColor(int resId) {
        return App.getApplication().getContext().getResources().getColor(resId);
    }

    /**
     * 回收图片 防止内存泄漏
     *
     * @param layout
     */
    public void recyclerView(View layout) {
        BitmapUtils.getInstance().recycle(layout);
    }
}
