// Stand-in for okhttputils' GetBuilder (com.zhy.http.okhttp, not on Maven Central): a GET with the parameters in the query.
package com.zhy.http.okhttp.builder;

import android.net.Uri;

import java.util.Map;

import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    protected Request.Builder request(Request.Builder builder) {
        Uri.Builder uri = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            uri.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder.url(uri.build().toString()).get();
    }
}
