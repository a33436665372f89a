/*
 * Keeps decoded pictures in an LruCache keyed by address and fetches misses on a pool of three
 * worker threads. A worker downloads and decodes the picture, stores it in the cache, then posts
 * back to the main thread, the only place the ImageView is touched. Callers must set the view's
 * tag to the address before calling loadImage, because the main-thread step compares against that
 * tag.
 */
package com.zalvovan.cliffordapps.hospital.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads list pictures (doctor photos) off the main thread. loadImage returns a bitmap already in
 * the memory cache; otherwise it downloads the picture and sets it on the ImageView if the view's
 * tag is still that address (the row was not reused meanwhile).
 */
public class AsyncImageLoader {
    private final LruCache<String, Bitmap> cache;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AsyncImageLoader(Context context) {
        // The budget is an eighth of the heap limit, in bytes, and sizeOf counts each bitmap by
        // its byte count so the two units agree; with a 256 MB limit, about 32 MB of bitmaps stay
        // before the least recently used are evicted.
        int size = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(size) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * A miss returns null at once and the picture arrives later through the view, never through
     * the return value; two misses for one address before the first finishes start two downloads.
     */
    public Bitmap loadImage(final ImageView imageView, final String url) {
        Bitmap bitmap = cache.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = download(url);
                // A failed or undecodable download caches nothing and leaves the view alone, so
                // the next call for that address tries again.
                if (loaded == null) {
                    return;
                }
                cache.put(url, loaded);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Rows are recycled, so a view now tagged with another address must not
                        // receive this bitmap.
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(loaded);
                        }
                    }
                });
            }
        });
        return null;
    }

    private Bitmap download(String url) {
        try {
            // Any failure, from a malformed address to a network error, yields null; the stream is
            // closed in finally even when decoding throws.
            InputStream in = new URL(url).openConnection().getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
