/*
 * Stand-in for Tiny (com.zxy.tiny), which is not served in a usable form.
 * Compresses the (first) source to one JPEG file on a background thread; the outcome comes on the
 * main thread.
 */
package com.zxy.tiny.core;

import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

public class FileCompressEngine {
    private final CompressEngine engine;

    FileCompressEngine(CompressEngine engine) {
        this.engine = engine;
    }

    public FileCompressEngine withOptions(Tiny.FileCompressOptions options) {
        // Ignored in this stub; Tiny compresses by these options' quality and output file.
        return this;
    }

    public void compress(final FileCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String outfile = null;
                Throwable throwable = null;
                try {
                    outfile = CompressEngine.compress(engine.sources[0]);
                } catch (Throwable t) {
                    throwable = t;
                }
                final boolean success = throwable == null;
                final String result = outfile;
                final Throwable error = throwable;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(success, result, error);
                    }
                });
            }
        }).start();
    }
}
