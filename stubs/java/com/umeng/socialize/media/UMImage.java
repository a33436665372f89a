/*
 * Stand-in for the umeng share SDK (com.umeng.socialize), a service that can't be had here.
 * An image to share, given as a drawable resource.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
