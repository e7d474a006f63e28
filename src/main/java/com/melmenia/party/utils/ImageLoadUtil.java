/*
 * Loads images into ImageViews with Glide from a string, URL or File source, optionally with a
 * placeholder, and clears Glide's in-memory cache. Every load builds fresh RequestOptions and
 * binds the request to the given context through Glide.with, so the request follows that context's
 * lifecycle. One lazily created instance serves all callers.
 */
package com.melmenia.party.utils;

import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melmenia.party.App;

import java.io.File;
import java.net.URL;

/**
 * @Description: Glide图片加载类
 **/
public class ImageLoadUtil {

    private static ImageLoadUtil instance;

    /**
     * 隐藏构造函数
     */
    private ImageLoadUtil() {
    }

    public static ImageLoadUtil getInstance() {
        if (instance == null) {
            instance = new ImageLoadUtil();
        }
        return instance;
    }

    /**
     * Glide框架图片加载方法
     *
     * @param context   上下文
     * @param url       图片链接
     * @param targetImg 目标ImageView
     */
    public void glideLoad(Context context, String url, ImageView targetImg) {
        RequestOptions options = new RequestOptions();
        // The target view is handed to Glide, which replaces any earlier request still running on
        // that same view.
        Glide.with(context).load(url).apply(options).into(targetImg);
    }

    public void glideLoad(Context context, String url, ImageView targetImg, int loadingImage) {
        RequestOptions options = new RequestOptions();
        // The drawable resource is shown in the view while the image is loading.
        options.placeholder(loadingImage);
        Glide.with(context).load(url).apply(options).into(targetImg);
    }

    /**
     * Glide框架图片加载方法
     *
     * @param context   上下文
     * @param url       图片链接
     * @param targetImg 目标ImageView
     */
    public void glideLoad(Context context, URL url, ImageView targetImg) {
        RequestOptions options = new RequestOptions();
        Glide.with(context).load(url).apply(options).into(targetImg);
    }

    public void glideLoad(Context context, File file, ImageView targetImg) {
        RequestOptions options = new RequestOptions();
        Glide.with(context).load(file).apply(options).into(targetImg);
    }

    /**
     * 清空图片缓存
     *
     * @return true：清空成功
     */
    public boolean clearCacheMemory() {
        boolean bool = false;
        try {
            // Glide only allows clearMemory on the main thread, so a call from any other thread
            // returns false without clearing anything; a caught exception is printed and also
            // yields false.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(App.getApplication().getContext()).clearMemory();
                bool = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bool;
    }
}
