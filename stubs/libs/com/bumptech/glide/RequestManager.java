/*
 * Stand-in for Glide's RequestManager (Glide: no registry here serves it): starts a load.
 */
package com.bumptech.glide;

public final class RequestManager {

    RequestManager() {
    }

    /** Universal Image Loader shows the first frame of a GIF only. */
    public RequestBuilder asGif() {
        return new RequestBuilder();
    }

    public RequestBuilder load(int resourceId) {
        return new RequestBuilder().load(resourceId);
    }
}
