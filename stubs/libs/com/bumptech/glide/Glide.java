/*
 * Stand-in for Glide (com.github.bumptech.glide), which no registry here serves. A load is handed
 * on to Universal Image Loader (on the class path from Maven), see RequestBuilder.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.fragment.app.Fragment;

public final class Glide {

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager();
    }

    public static RequestManager with(Fragment fragment) {
        return new RequestManager();
    }
}
