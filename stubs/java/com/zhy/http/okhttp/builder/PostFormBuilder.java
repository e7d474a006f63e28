// Stand-in for okhttputils' PostFormBuilder (com.zhy.http.okhttp, not on Maven Central): a POST with the parameters
// as an application/x-www-form-urlencoded form (a parameter whose value is null is left out).
package com.zhy.http.okhttp.builder;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    @Override
    protected Request.Builder request(Request.Builder builder) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                form.add(e.getKey(), e.getValue());
            }
        }
        return builder.url(url).post(form.build());
    }
}
