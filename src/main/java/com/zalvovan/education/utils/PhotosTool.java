/*
 * Launches the system camera, gallery picker and crop screens for a result, and compresses images
 * on a worker thread. The camera and crop methods create a timestamped JPEG in the disk cache and
 * return it, so the caller must keep that File and read it in onActivityResult. Compression
 * decodes each path at a reduced sample size and scales so the longest side is at most MAX_SIDE.
 * It also rotates by the stored photo orientation and writes a new JPEG. The caller gets the new
 * files on the main thread through CompressBitmapBack.
 */
package com.zalvovan.education.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.zalvovan.chat.ZHFileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 拍照、相册、裁剪、压缩
 */
public class PhotosTool {

    /** 压缩后图片的最长边 */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality on the 0 to 100 scale that Bitmap.compress takes, used for every compressed
     * output.
     */
    private static final int QUALITY = 80;

    /**
     * 打开相机，照片写到返回的文件
     */
    public static File openCamera(Activity activity, int requestCode) {
        // The name comes from the current millisecond time, so two calls in the same millisecond
        // would get the same file.
        File file = new File(FileTool.getDiskCacheDir(System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The camera app writes the photo to a provider URI wrapping the file, and the read and
        // write grant flags set above apply to that URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ZHFileProvider.getOutputMediaFileUri(activity, file));
        activity.startActivityForResult(intent, requestCode);
        return file;
    }

    /**
     * 打开相册选一张图片，结果在 data.getData()
     */
    public static void openLocalAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 裁剪成 1:1、300x300（头像）
     */
    public static File openClip(Activity activity, Uri uri, int requestCode) {
        return openClip(activity, uri, 1, 1, 300, 300, requestCode);
    }

    /**
     * 系统裁剪，结果写到返回的文件
     */
    public static File openClip(Activity activity, Uri uri, int aspectX, int aspectY, int outputX, int outputY, int requestCode) {
        File file = new File(FileTool.getDiskCacheDir(System.currentTimeMillis() + ".jpg"));
        // Sends the crop intent action as a plain string, and its extras give the aspect ratio,
        // output size and JPEG format. With return-data false, the cropped image is only written
        // to the EXTRA_OUTPUT file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        // The crop output is given as a file URI from Uri.fromFile, while openCamera passes a
        // ZHFileProvider URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, requestCode);
        return file;
    }

    /**
     * 后台压缩一张图片（按拍摄方向摆正），结果在主线程回调
     */
    public static void CompressTinyAsync(String path, CompressBitmapBack back) {
        // Wraps the single path in a one-element list, so the callback also receives a list with
        // one file.
        CompressTinyAsync(Collections.singletonList(path), back);
    }

    /**
     * 后台压缩多张图片，结果与 paths 顺序一致，在主线程回调
     */
    public static void CompressTinyAsync(final List<String> paths, final CompressBitmapBack back) {
        // The Handler is bound to the main looper, so the callback runs on the UI thread whichever
        // thread called this.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<File> files = new ArrayList<File>();
                Throwable error = null;
                try {
                    // Paths are compressed one by one in list order. The first exception ends the
                    // loop, and any files already written stay on disk but are not passed to the
                    // callback.
                    for (String path : paths) {
                        files.add(compress(path));
                    }
                } catch (Throwable t) {
                    error = t;
                }
                // Copied into a final local so the posted Runnable can capture it, since error is
                // reassigned in the catch.
                final Throwable throwable = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (throwable == null) {
                            back.result(true, files, null);
                        } else {
                            back.result(false, null, throwable);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Does a bounds-only decode first to read the size without allocating pixels. It then decodes
     * with a power-of-two inSampleSize and applies exact scaling plus rotation in one createBitmap
     * call. The result goes to a new cache file named with nanoTime.
     */
    private static File compress(String path) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A file the decoder cannot read leaves outWidth and outHeight unset, so non-images are
        // rejected before the full decode.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IllegalArgumentException("not an image: " + path);
        }
        int sample = 1;
        // Doubles the sample size until the longest side is no more than twice MAX_SIDE. For a
        // 5000x3000 image, 5000/1 is greater than 2560 so sample becomes 2, then 5000/2 = 2500
        // stops the loop. That gives a decode of about 2500x1500.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE * 2) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IllegalArgumentException("decode failed: " + path);
        }
        Matrix matrix = new Matrix();
        // The scale is capped at 1, so small images are never enlarged. Continuing the example,
        // 1280 / 2500 = 0.512 turns 2500x1500 into about 1280x768.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.postScale(scale, scale);
        int degree = BitmapOptions.readPictureDegree(path);
        if (degree != 0) {
            matrix.postRotate(degree);
        }
        // The rotation is post-applied after the scale, so the bitmap is scaled first and then
        // turned by the orientation degree.
        Bitmap out = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        File file = new File(FileTool.getDiskCacheDir("compress_" + System.nanoTime() + ".jpg"));
        FileOutputStream fos = new FileOutputStream(file);
        try {
            out.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
        } finally {
            fos.close();
            // createBitmap can hand back the source bitmap itself when the matrix changes nothing,
            // so out is recycled only when it is a separate object. Both are recycled even if the
            // compress call throws.
            if (out != bitmap) {
                out.recycle();
            }
            bitmap.recycle();
        }
        return file;
    }

    /**
     * 压缩结果回调
     */
    public static class CompressBitmapBack {
        /**
         * @param isSuccess 是否全部压缩成功
         * @param files     压缩后的文件，失败时为 null
         * @param throwable 失败原因
         */
        public void result(boolean isSuccess, List<File> files, Throwable throwable) {
        }
    }
}
