/*
 * Stand-in for Matisse (com.zhihu.matisse), which is not served in a usable form.
 * Where a photo taken from the picker would be stored: in public storage or not, and the
 * FileProvider authority that shares it.
 */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
