// Stand-in for Glide 4's Glide (com.bumptech.glide; Glide 4 on Central needs androidx): with(Context) starts a load,
// get(Context).clearMemory() empties the small in-memory bitmap cache the loads share.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

public class Glide {
    private static Glide glide;
    final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    final ExecutorService executor = Executors.newFixedThreadPool(3);
    final OkHttpClient client = new OkHttpClient();

    public static synchronized Glide get(Context context) {
        if (glide == null) {
            glide = new Glide();
        }
        return glide;
    }

    public static RequestManager with(Context context) {
        return new RequestManager(get(context));
    }

    /**
     * Glide requires the main thread here; this stub never checks.
     */
    public void clearMemory() {
        memory.evictAll();
    }
}
