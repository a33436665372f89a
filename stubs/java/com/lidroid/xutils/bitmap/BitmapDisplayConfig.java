// Stand-in for xUtils 2 (com.lidroid.xutils.bitmap.BitmapDisplayConfig): display options for BitmapUtils.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {

    public BitmapDisplayConfig() {
    }

    /**
     * Turning images upright by their EXIF orientation. BitmapUtils hands display work to Glide 4.8, which always
     * does this and has no switch to leave it out, so {@code true} is what every image gets and {@code false}
     * cannot be had; nothing to record.
     */
    public void setAutoRotation(boolean autoRotation) {
    }
}
