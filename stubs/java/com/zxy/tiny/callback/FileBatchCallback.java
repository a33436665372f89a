/*
 * Stand-in for Tiny (com.zxy.tiny), which is not served in a usable form.
 * Told, on the main thread, the outcome of compressing several images to files (in source order).
 */
package com.zxy.tiny.callback;

public interface FileBatchCallback {
    void callback(boolean isSuccess, String[] outfile, Throwable t);
}
