// Stand-in for okhttputils' OkHttpUtils (com.zhy.http.okhttp, not on Maven Central): the get()/post() entry points the app
// calls; one shared okhttp3 client does the HTTP and the callbacks are delivered on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpClient client;
    private static Handler handler;

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static synchronized Handler getDelivery() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
