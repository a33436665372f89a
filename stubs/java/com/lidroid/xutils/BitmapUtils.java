// Stand-in for xUtils 2 (com.lidroid.xutils.BitmapUtils): shows an image from a URL or a local file path in an
// ImageView. The loading, caching and list-recycling work is handed to Glide 4.8.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public class BitmapUtils {

    private final Context context;
    private BitmapDisplayConfig defaultDisplayConfig = new BitmapDisplayConfig();

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public void configDefaultDisplayConfig(BitmapDisplayConfig displayConfig) {
        defaultDisplayConfig = displayConfig;
    }

    public void display(ImageView container, String uri) {
        display(container, uri, defaultDisplayConfig);
    }

    /** {@code uri} is an http(s) URL or an absolute file path; see BitmapDisplayConfig for what the config does. */
    public void display(ImageView container, String uri, BitmapDisplayConfig displayConfig) {
        // The displayConfig argument, like the default set through configDefaultDisplayConfig, is
        // ignored here, whereas xUtils applies its options, such as loading and failure images.
        Glide.with(context).load(uri).into(container);
    }
}
