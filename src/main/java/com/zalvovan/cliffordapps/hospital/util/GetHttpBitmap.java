/*
 * Downloads an image from a URL and decodes it into a Bitmap. The download runs on a new thread,
 * but the caller joins it, so setNetworkBitmap blocks until that thread ends and returns the
 * bitmap, or null if it failed.
 */
package com.zalvovan.cliffordapps.hospital.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

public class GetHttpBitmap {
    public static Bitmap setNetworkBitmap(final String url) {
        // A one-element array lets the worker thread hand back its result, because the anonymous
        // class can only capture final locals.
        final Bitmap[] result = new Bitmap[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL pictrueurl = new URL(url);
                    InputStream in = pictrueurl.openConnection().getInputStream();
                    result[0] = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        // 等待下载线程结束
        try {
            thread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag and returns whatever result[0] holds at that moment.
            Thread.currentThread().interrupt();
        }
        return result[0];
    }
}
