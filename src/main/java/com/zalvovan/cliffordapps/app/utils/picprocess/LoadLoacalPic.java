/*
 * Reads an image file into a Bitmap. It returns null when the file cannot be opened or when
 * decodeStream cannot decode it, and in the finally block it always closes the stream it opened
 * once decoding has finished.
 */
package com.zalvovan.cliffordapps.app.utils.picprocess;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 读本地图片
 */
public class LoadLoacalPic {

    /**
     * 按路径读出图片；文件不存在或不是图片时返回 null
     */
    public static Bitmap getLoacalBitmap(String url) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    // 已读完
                }
            }
        }
    }
}
