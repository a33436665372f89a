/*
 * Stands in for a network image in Html text. The constructor fixes the bounds to screen width by
 * three quarters of that width, for example 1080x810. Drawing is passed to drawable_2 once it is
 * set, and nothing is drawn before then.
 */
package com.zalvovan.education.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Html 里网络图片的占位：图片下载后放进 drawable_2 并由它绘制。
 * 大小与 MyUrlImageGetter 给下载图片的一致：屏幕宽，高为宽的 0.75。
 */
public class URLDrawble extends BitmapDrawable {

    public Drawable drawable_2;

    public URLDrawble(Context context) {
        int width = ScreenUtil.getScreenWidth(context);
        setBounds(0, 0, width, (int) (width * 0.75));
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable_2 != null) {
            drawable_2.draw(canvas);
        }
    }
}
