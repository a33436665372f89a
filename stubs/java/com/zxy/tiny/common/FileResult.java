/*
 * Stand-in for Tiny (com.zxy.tiny), which is not served in a usable form.
 * The outcome of compressing one image to a file.
 */
package com.zxy.tiny.common;

public class FileResult {
    public boolean success;
    public String outfile;
    public Throwable throwable;
}
