/*
 * Stand-in for Glide's RequestBuilder (Glide: no registry here serves it). into() hands the load
 * on to Universal Image Loader, initialising it with its default configuration if the app has
 * not yet.
 */
package com.bumptech.glide;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public final class RequestBuilder {

    private int resourceId;

    RequestBuilder() {
    }

    public RequestBuilder load(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    /**
     * Shows the resource in the view once it is decoded off the main thread. A resource that is
     * no bitmap (an XML drawable) fails to decode and is then shown as the drawable it is.
     */
    public void into(ImageView view) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(view.getContext()));
        }
        imageLoader.displayImage(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(resourceId)), view,
                new DisplayImageOptions.Builder().showImageOnFail(resourceId).build());
    }
}
