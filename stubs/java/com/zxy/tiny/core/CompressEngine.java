/*
 * Stand-in for Tiny (com.zxy.tiny), which is not served in a usable form.
 * The sources of one compression (file paths or content Uris) and the work itself: decode with
 * subsampling, scale to fit, turn upright by the EXIF orientation (file paths), write JPEG.
 */
package com.zxy.tiny.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.zxy.tiny.Tiny;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CompressEngine {
    private static final int DEFAULT_MAX_SIDE = 1280;
    private static final int QUALITY = 76;

    final Object[] sources;

    public CompressEngine(Object[] sources) {
        this.sources = sources;
    }

    public FileCompressEngine asFile() {
        return new FileCompressEngine(this);
    }

    public FileBatchCompressEngine batchAsFile() {
        return new FileBatchCompressEngine(this);
    }

    private static InputStream open(Object source) throws IOException {
        if (source instanceof Uri) {
            InputStream in = Tiny.getInstance().getApplication().getContentResolver().openInputStream((Uri) source);
            if (in == null) {
                throw new IOException("cannot open " + source);
            }
            return in;
        }
        return new FileInputStream((String) source);
    }

    private static Bitmap decode(Object source, BitmapFactory.Options options) throws IOException {
        InputStream in = open(source);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private static int degrees(Object source) {
        if (!(source instanceof String)) {
            return 0;
        }
        try {
            switch (new ExifInterface((String) source).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** Compresses one source to a new file in the compress directory. */
    static String compress(Object source) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(source, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + source);
        }
        int rotation = degrees(source);
        boolean turned = rotation == 90 || rotation == 270;
        int width = turned ? bounds.outHeight : bounds.outWidth;
        int height = turned ? bounds.outWidth : bounds.outHeight;
        float scale = Math.min(1f, (float) DEFAULT_MAX_SIDE / Math.max(width, height));

        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = 1;
        while (scale * decodeOptions.inSampleSize * 2 <= 1f) {
            decodeOptions.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(source, decodeOptions);
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        float rest = (float) Math.max(width, height) * scale / Math.max(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        if (rest < 1f) {
            matrix.postScale(rest, rest);
        }
        matrix.postRotate(rotation);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (result != bitmap) {
            bitmap.recycle();
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        result.compress(Bitmap.CompressFormat.JPEG, QUALITY, bytes);
        result.recycle();

        File out = new File(Tiny.getInstance().getCompressDirectory(), "tiny-" + System.nanoTime() + ".jpg");
        FileOutputStream os = new FileOutputStream(out);
        try {
            bytes.writeTo(os);
        } finally {
            os.close();
        }
        return out.getAbsolutePath();
    }
}
