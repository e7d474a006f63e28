// Stand-in for Glide 4's RequestManager (com.bumptech.glide): load(model) for a URL string, java.net.URL, File or path.
package com.bumptech.glide;

public class RequestManager {
    private final Glide glide;

    RequestManager(Glide glide) {
        this.glide = glide;
    }

    public RequestBuilder load(Object model) {
        return new RequestBuilder(glide, model);
    }
}
