/*
 * Builds a Uri for a file. On Android N and later it goes through FileProvider, using the
 * authority formed by the package name plus ".provider"; on earlier versions it returns a plain
 * file Uri. Any exception yields null.
 */
package com.zalvovan.cliffordapps.tool;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 用于授权App获取到文件的所有权，对于安卓，N版本以上，不能在使用Uri.fromFile(file)
 * 取而代之的是需要使用FileProvider去生成相应的Uri
 */
public class MyFileProvider extends FileProvider {

    public static Uri getOutputMediaFileUri(Context context, File mediaStorageDir) {
        Uri uri = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, MyFileProvider.getFileProviderName(context), mediaStorageDir);
            } else {
                // On older versions a null file gives a null Uri rather than an exception.
                if (mediaStorageDir != null) {
                    uri = Uri.fromFile(mediaStorageDir);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return uri;
    }

    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".provider";
    }
}
