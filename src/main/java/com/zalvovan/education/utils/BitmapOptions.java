/*
 * Reads a photo's EXIF rotation and asks the runtime to collect freed bitmap memory; neither
 * method keeps any state.
 */
package com.zalvovan.education.utils;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片处理
 */
public class BitmapOptions {

    /**
     * 读取图片的旋转角度
     *
     * @param path 图片路径
     * @return 0、90、180、270
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to a degree; flipped or transposed orientations,
            // a missing tag and any read failure all give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 一批图片处理完后释放内存。压缩时的Bitmap在写出文件后已回收，这里只请求回收。
     *
     * @param tag 哪一批（日志用）
     */
    public static void deteBitmap(String tag) {
        LogUtil.i("deteBitmap " + tag);
        // System.gc is only a request, and the runtime may ignore it.
        System.gc();
    }
}
