/*
 * Stand-in for Tiny (com.zxy.tiny), which is not served in a usable form.
 * Compresses every source to its own JPEG file (in source order), on a background thread or in the
 * calling one. One failure fails the batch.
 */
package com.zxy.tiny.core;

import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;
import com.zxy.tiny.common.FileBatchResult;

public class FileBatchCompressEngine {
    private final CompressEngine engine;
    private Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();

    FileBatchCompressEngine(CompressEngine engine) {
        this.engine = engine;
    }

    public FileBatchCompressEngine withOptions(Tiny.FileCompressOptions options) {
        this.options = options;
        return this;
    }

    public FileBatchResult batchCompressSync() {
        FileBatchResult result = new FileBatchResult();
        try {
            String[] outfiles = new String[engine.sources.length];
            for (int i = 0; i < outfiles.length; i++) {
                outfiles[i] = CompressEngine.compress(engine.sources[i], options, null);
            }
            result.outfiles = outfiles;
            result.success = true;
        } catch (Throwable t) {
            result.throwable = t;
        }
        return result;
    }

    public void batchCompress(final FileBatchCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final FileBatchResult result = batchCompressSync();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(result.success, result.outfiles, result.throwable);
                    }
                });
            }
        }).start();
    }
}
