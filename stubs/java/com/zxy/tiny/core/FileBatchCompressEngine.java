/*
 * Stand-in for Tiny (com.zxy.tiny), which is not served in a usable form.
 * Compresses every source to its own JPEG file (in source order), in the calling thread. One
 * failure fails the batch.
 */
package com.zxy.tiny.core;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.common.FileBatchResult;

public class FileBatchCompressEngine {
    private final CompressEngine engine;

    FileBatchCompressEngine(CompressEngine engine) {
        this.engine = engine;
    }

    public FileBatchCompressEngine withOptions(Tiny.FileCompressOptions options) {
        // Ignored in this stub; Tiny compresses by these options' quality and output file.
        return this;
    }

    public FileBatchResult batchCompressSync() {
        FileBatchResult result = new FileBatchResult();
        try {
            String[] outfiles = new String[engine.sources.length];
            for (int i = 0; i < outfiles.length; i++) {
                outfiles[i] = CompressEngine.compress(engine.sources[i]);
            }
            result.outfiles = outfiles;
            result.success = true;
        } catch (Throwable t) {
            // One failure fails the batch: success stays false.
        }
        return result;
    }
}
