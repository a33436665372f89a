/*
 * Stand-in for Tiny (com.zxy.tiny), the image compression library, which is not served in a usable
 * form. Compresses images to JPEG files with android.graphics.Bitmap; the files go to the compress
 * directory (the "tiny" folder in the app's cache directory).
 * init(Application) must be called once (in the Application's onCreate) before compressing.
 */
package com.zxy.tiny;

import android.app.Application;
import android.net.Uri;

import com.zxy.tiny.core.CompressEngine;

import java.io.File;

public class Tiny {
    private static final Tiny INSTANCE = new Tiny();

    private Application application;

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /** The folder compressed files are written to (made when missing). */
    public File getCompressDirectory() {
        File dir = new File(application.getCacheDir(), "tiny");
        dir.mkdirs();
        return dir;
    }

    /** Deletes every file in the compress directory; false if one could not be deleted. */
    public boolean clearCompressDirectory() {
        if (application == null) {
            // Without init nothing can have been compressed, so there is nothing to clear.
            return true;
        }
        boolean cleared = true;
        File[] files = getCompressDirectory().listFiles();
        if (files != null) {
            for (File file : files) {
                cleared &= file.delete();
            }
        }
        return cleared;
    }

    public CompressEngine source(String[] paths) {
        return new CompressEngine(paths.clone());
    }

    public CompressEngine source(Uri uri) {
        return new CompressEngine(new Object[]{uri});
    }

    /**
     * How to compress to a file. The callers take the defaults only: JPEG quality 76, no size
     * limit, the longest side at most 1280 px, a new file in the compress directory.
     */
    public static class FileCompressOptions {
    }
}
