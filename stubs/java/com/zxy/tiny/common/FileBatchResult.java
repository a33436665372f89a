/*
 * Stand-in for Tiny (com.zxy.tiny), which is not served in a usable form.
 * The outcome of compressing several images to files (in source order).
 */
package com.zxy.tiny.common;

public class FileBatchResult {
    public boolean success;
    public String[] outfiles;
}
