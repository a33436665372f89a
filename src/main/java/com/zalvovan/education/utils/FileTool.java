/*
 * Static helpers for locating storage folders, turning a media Uri into a file path, and copying
 * or moving one file by streaming its bytes.
 */
package com.zalvovan.education.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileTool {

    /**
     * 系统图片目录
     */
    public static File getPicture() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 应用缓存目录下的文件路径（优先外部存储）
     */
    public static String getDiskCacheDir(String fileName) {
        // Requires App.setApp to have run, since the context comes from the stored application.
        Context context = App.getApp().getContext();
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // Only the path is built; no file or folder is created here.
        return new File(dir, fileName).getPath();
    }

    /**
     * Uri 对应的文件路径，取不到时为 null
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // A file Uri carries the path directly, a content Uri is looked up in the media DATA
        // column, and any other scheme returns null.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // Only the first row is read.
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    // The finally block closes the cursor even after the early return with a
                    // result.
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * 复制或移动文件
     *
     * @param move true 移动（复制后删除源文件）
     * @return 是否成功
     */
    public static boolean copyOrMoveFile(File src, File target, boolean move) {
        // A null or missing source fails at once, before the target's folder is created.
        if (src == null || !src.exists()) {
            return false;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(target);
            // Copies in 8 KB blocks until read returns -1 at end of file.
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (move) {
            // The source is deleted only after the copy finished without an IOException.
            src.delete();
        }
        return true;
    }
}
