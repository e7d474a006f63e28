// Stand-in for Glide 4's RequestOptions (com.bumptech.glide.request): placeholder(int), set in place as callers rely on.
package com.bumptech.glide.request;

public class RequestOptions {
    private int placeholderId;

    public RequestOptions placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }
}
