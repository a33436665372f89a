/*
 * Stand-in for Tiny (com.zxy.tiny), which is not served in a usable form.
 * Told, on the main thread, the outcome of compressing one image to a file.
 */
package com.zxy.tiny.callback;

public interface FileCallback {
    void callback(boolean isSuccess, String outfile, Throwable t);
}
