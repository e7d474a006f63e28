/*
 * Holds the process-wide instance, a single wait dialog and a per-user cache directory of
 * serialized objects. onCreate stores the instance, starts push, and, when a user key is stored,
 * points the cache at that user's directory; initCacheDir must be called again to switch users.
 * Cached objects are stored under their class's simple name, so each class has one slot per user.
 */
package com.melmenia.party;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.melmenia.party.ui.HomeActivity;
import com.melmenia.party.utils.SharedUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: the process singleton, the wait dialog and a per-user cache of serialized objects.
 */
public class App extends Application {

    private static App instance;
    private ProgressDialog waitDialog;
    private File cacheDir;
    private HomeActivity homeactivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getApplication and getContext work for everything that runs later.
        instance = this;
        JPushInterface.init(this);
        if (isLogin()) {
            initCacheDir(SharedUtil.getUserKey(this));
        }
    }

    public static App getApplication() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(SharedUtil.getUserKey(this));
    }

    public void showWaitDialog(Context context) {
        // Closes any earlier dialog so only one is tracked; the dialog cannot be cancelled, so
        // hideWaitDialog must be called.
        hideWaitDialog();
        waitDialog = new ProgressDialog(context);
        waitDialog.setMessage("加载中...");
        waitDialog.setCancelable(false);
        waitDialog.show();
    }

    public void hideWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        waitDialog = null;
    }

    /** 每个用户一个缓存目录 */
    public void initCacheDir(String uid) {
        cacheDir = new File(getFilesDir(), "user_" + uid);
        cacheDir.mkdirs();
    }

    private File cacheFile(String key) {
        if (cacheDir == null) {
            // Falls back to a directory for an empty user id when no directory has been set yet.
            initCacheDir("");
        }
        return new File(cacheDir, key);
    }

    public void saveCacheData(Serializable obj) {
        try {
            // The file name is the object's simple class name: a later save of the same class
            // replaces it, and getCacheData must be given that same name.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cacheFile(obj.getClass().getSimpleName())));
            out.writeObject(obj);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object getCacheData(String key) {
        File file = cacheFile(key);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            Object obj = in.readObject();
            in.close();
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void clearData(String key) {
        cacheFile(key).delete();
    }

    public HomeActivity getHomeactivity() {
        return homeactivity;
    }

    public void setHomeactivity(HomeActivity homeactivity) {
        this.homeactivity = homeactivity;
    }
}
