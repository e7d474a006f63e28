// Stand-in for okhttputils' RequestCall (com.zhy.http.okhttp, not on Maven Central): execute(callback) enqueues the request
// on the shared okhttp3 client; onResponse gets the parsed body, onError the failure or a non-2xx status, both on the
// main thread with the request's id.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private final int id;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    /**
     * okhttputils also calls the callback's onBefore and onAfter around each request. This stub
     * has neither hook and offers no way to cancel by tag.
     */
    public void execute(final Callback callback) {
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, e, callback);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendError(call, new IOException("request failed , response's code is : " + response.code()), callback);
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(response, id);
                    OkHttpUtils.getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    sendError(call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void sendError(final Call call, final Exception e, final Callback callback) {
        OkHttpUtils.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
