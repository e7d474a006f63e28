// Stand-in for Glide 4's RequestBuilder (com.bumptech.glide): apply(options), into(ImageView) shows the placeholder,
// fetches the bytes off the main thread (okhttp3 for http(s) URLs, the file otherwise), decodes them with BitmapFactory
// and sets the bitmap on the main thread (kept in Glide's memory cache), unless the view has been given another load meanwhile.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Request;
import okhttp3.Response;

public class RequestBuilder {
    private static final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private final Glide glide;
    private final Object model;
    private RequestOptions options = new RequestOptions();

    RequestBuilder(Glide glide, Object model) {
        this.glide = glide;
        this.model = model;
    }

    public RequestBuilder apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    /**
     * Glide also cancels the view's earlier request and scales the bitmap down to the view's size.
     * This stub does neither. It only skips a stale result by comparing keys, so an older load
     * still finishes and fills the cache.
     */
    public void into(final ImageView view) {
        final String key = model instanceof File ? ((File) model).getAbsolutePath() : model == null ? null : model.toString();
        Bitmap cached = key == null ? null : glide.memory.get(key);
        pending.put(view, key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (options.getPlaceholderId() != 0) {
            view.setImageResource(options.getPlaceholderId());
        } else {
            view.setImageDrawable(null);
        }
        if (key == null) {
            return;
        }
        glide.executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(key);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null) {
                            return;
                        }
                        glide.memory.put(key, bitmap);
                        if (key.equals(pending.get(view))) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap decode(String key) {
        if (!key.startsWith("http://") && !key.startsWith("https://")) {
            return BitmapFactory.decodeFile(key.startsWith("file://") ? key.substring(7) : key);
        }
        try {
            Response response = glide.client.newCall(new Request.Builder().url(key).build()).execute();
            try {
                if (!response.isSuccessful()) {
                    return null;
                }
                byte[] bytes = response.body().bytes();
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } finally {
                response.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
