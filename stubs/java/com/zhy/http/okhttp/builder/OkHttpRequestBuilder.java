// Stand-in for okhttputils' OkHttpRequestBuilder (com.zhy.http.okhttp, not on Maven Central): the chainable url/tag/id/
// addParams/params setters shared by GetBuilder and PostFormBuilder; each returns the concrete builder.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    protected int id;
    protected Map<String, String> params = new LinkedHashMap<String, String>();

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public T id(int id) {
        this.id = id;
        return (T) this;
    }

    public T addParams(String key, String val) {
        params.put(key, val);
        return (T) this;
    }

    public T params(Map<String, String> params) {
        this.params.putAll(params);
        return (T) this;
    }

    public RequestCall build() {
        return new RequestCall(request(new Request.Builder().tag(tag)).build(), id);
    }

    protected abstract Request.Builder request(Request.Builder builder);
}
