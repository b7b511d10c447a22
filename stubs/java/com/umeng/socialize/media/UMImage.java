/*
 * Stand-in for Umeng share (com.umeng.socialize), which no registry serves: an image to share,
 * given as a drawable resource or as a URL.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final int resId;
    private final String url;

    public UMImage(Context context, int resId) {
        this.resId = resId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.resId = 0;
        this.url = url;
    }

    @Override
    public String toString() {
        return url != null ? "image " + url : "image res 0x" + Integer.toHexString(resId);
    }
}
