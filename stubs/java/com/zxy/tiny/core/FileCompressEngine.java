/*
 * Stand-in for Tiny (com.zxy.tiny), which is not served in a usable form.
 * Compresses the (first) source to one JPEG file, on a background thread or in the calling one.
 */
package com.zxy.tiny.core;

import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;
import com.zxy.tiny.common.FileResult;

public class FileCompressEngine {
    private final CompressEngine engine;
    private Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();

    FileCompressEngine(CompressEngine engine) {
        this.engine = engine;
    }

    public FileCompressEngine withOptions(Tiny.FileCompressOptions options) {
        this.options = options;
        return this;
    }

    public FileResult compressSync() {
        FileResult result = new FileResult();
        try {
            result.outfile = CompressEngine.compress(engine.sources[0], options, options.outfile);
            result.success = true;
        } catch (Throwable t) {
            result.throwable = t;
        }
        return result;
    }

    public void compress(final FileCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final FileResult result = compressSync();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(result.success, result.outfile, result.throwable);
                    }
                });
            }
        }).start();
    }
}
