/*
 * show() offers the camera or the album, each started through a PermussionTask built on a new
 * PermissionsHelper. The camera path remembers the file it writes to; album picking is left to
 * AlbumPickUtil. When the screen forwards its result, onActivityResult gathers the paths and
 * passes them, with the current type tag, to the Callback. The static helpers stand apart:
 * CompressTinySync and CompressTinyAsync shrink files with Tiny, filesToJSONArray turns files into
 * Base64 strings, compressToSizeFromFile decodes downscaled bitmaps, and compressAndGenImage
 * writes a JPEG under a size limit.
 */
package com.zalvovan.cliffordapps.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;

import com.zalvovan.education.utils.albumPick.AlbumPickUtil;
import com.zalvovan.cliffordapps.app.utils.permissionshelper.PermissionsHelper;
import com.zalvovan.education.utils.PhotosTool;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;
import com.zxy.tiny.common.FileBatchResult;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adds photos to a form: show() offers "拍照" (camera, request code 130) and "从相册选择" (album,
 * request code 3214), after asking for the permissions each needs; the screen hands its results to
 * onActivityResult and the picked paths go to the Callback. Also compresses photos for upload
 * (Tiny for files; the education module's PhotosTool is the base).
 */
public class PhotoUtils extends PhotosTool {

    public static final int REQUEST_CODE_CAMERA = 130;

    private final Activity activity;
    private final ArrayList<?> photos;
    private final View.OnClickListener cancelListener;
    /**
     * Without a callback, results are ignored.
     */
    private Callback callback;
    /**
     * Passed back unchanged with each result; 0 until setType is called.
     */
    private int type;
    /**
     * Replaced on every camera or album choice, and null until the first one.
     */
    private PermissionsHelper permissionsHelper;
    /**
     * Set by openCamera when the camera starts and read back in onActivityResult, so the same
     * PhotoUtils must receive that result.
     */
    private File cameraFile;

    /**
     * @param context        the screen (an Activity), which hands its results to onActivityResult
     * @param photos         the list of photos the form holds
     * @param cancelListener run when the choice is cancelled (may be null)
     */
    public PhotoUtils(Context context, ArrayList<?> photos, View.OnClickListener cancelListener) {
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
        this.photos = photos;
        this.cancelListener = cancelListener;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** A tag handed back with the next result, telling which list the photos are for. */
    public void setType(int type) {
        this.type = type;
    }

    public PermissionsHelper getPermissionsHelper() {
        return permissionsHelper;
    }

    /**
     * Lets the user take a photo or pick up to maxPick from the album.
     */
    public void show(final int maxPick) {
        // With zero or fewer free slots, the method stops here with a toast and opens no choice.
        if (maxPick <= 0) {
            $.toast("图片数量已达上限");
            return;
        }
        $.popup(activity, new String[]{"拍照", "从相册选择"}, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the first item, the camera; any other position goes to the album.
                if (position == 0) {
                    takePhoto();
                } else {
                    pickPhotos(maxPick);
                }
            }
        }, cancelListener);
    }

    private void takePhoto() {
        final String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        permissionsHelper = new PermissionsHelper(activity, permissions, true);
        new PermissionUtils.PermussionTask(permissionsHelper, permissions) {
            @Override
            protected void task() {
                cameraFile = openCamera(activity, REQUEST_CODE_CAMERA);
            }

            @Override
            public void onPermissionsDenied() {
                super.onPermissionsDenied();
                // Only the permissions still denied are passed on to $.checkPermissionState.
                $.checkPermissionState(permissionsHelper.checkFalsePermissions(permissions));
            }
        }.run();
    }

    private void pickPhotos(final int maxPick) {
        final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        permissionsHelper = new PermissionsHelper(activity, permissions, true);
        new PermissionUtils.PermussionTask(permissionsHelper, permissions) {
            @Override
            protected void task() {
                AlbumPickUtil.open(activity, maxPick);
            }

            @Override
            public void onPermissionsDenied() {
                super.onPermissionsDenied();
                $.checkPermissionState(permissionsHelper.checkFalsePermissions(permissions));
            }
        }.run();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick, or a missing callback, ends here before any path is read.
        if (resultCode != Activity.RESULT_OK || callback == null) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        if (requestCode == AlbumPickUtil.REQUEST_CODE_CHOOSE) {
            List<String> picked = AlbumPickUtil.onActivityResult(requestCode, resultCode, data);
            if (picked != null) {
                paths.addAll(picked);
            }
        } else if (requestCode == REQUEST_CODE_CAMERA) {
            // A camera result counts only when its file exists. An empty path list never reaches
            // the callback.
            if (cameraFile != null && cameraFile.exists()) {
                paths.add(cameraFile.getAbsolutePath());
            }
        } else {
            // Request codes of other screens are left alone.
            return;
        }
        if (!paths.isEmpty()) {
            callback.onSuccess(paths, type);
        }
    }

    /**
     * Told the paths of the photos picked or taken.
     */
    public static class Callback {
        /**
         * Subclasses may override either overload. The two-argument one, which onActivityResult
         * calls, forwards to this one by default; the returned lists are not used here.
         */
        public ArrayList<String> onSuccess(ArrayList<String> filepaths) {
            return filepaths;
        }

        public ArrayList<String> onSuccess(ArrayList<String> filepaths, int type) {
            return onSuccess(filepaths);
        }
    }

    /**
     * Compresses each photo path of the list with Tiny, in the calling (background) thread.
     */
    public static ArrayList<File> CompressTinySync(ArrayList<?> paths) {
        ArrayList<File> files = new ArrayList<>();
        // An empty list returns at once without calling Tiny. A failed batch also returns an empty
        // list, so the two cases cannot be told apart.
        if (paths.isEmpty()) {
            return files;
        }
        String[] sources = new String[paths.size()];
        for (int i = 0; i < sources.length; i++) {
            // String.valueOf lets the list hold Strings or Files, since a File prints as its path.
            sources[i] = String.valueOf(paths.get(i));
        }
        // batchCompressSync blocks until every file is done, so it must not run on the main
        // thread.
        FileBatchResult result = Tiny.getInstance().source(sources).batchAsFile()
                .withOptions(new Tiny.FileCompressOptions()).batchCompressSync();
        if (result.success && result.outfiles != null) {
            for (String outfile : result.outfiles) {
                files.add(new File(outfile));
            }
        }
        return files;
    }

    /**
     * Compresses one image with Tiny in the background; the result comes on the main thread.
     */
    public static void CompressTinyAsync(Uri uri, final CompressBitmapBack back) {
        Tiny.getInstance().source(uri).asFile().withOptions(new Tiny.FileCompressOptions())
                .compress(new FileCallback() {
                    @Override
                    public void callback(boolean isSuccess, String outfile, Throwable t) {
                        // On failure, the callback gets null for the files, along with the
                        // Throwable.
                        back.result(isSuccess, isSuccess ? Collections.singletonList(new File(outfile)) : null, t);
                    }
                });
    }

    /**
     * The files' bytes as a JSON array of Base64 strings, the form the upload requests take.
     */
    public static JSONArray filesToJSONArray(ArrayList<File> files) throws IOException {
        JSONArray array = new JSONArray();
        for (File file : files) {
            // Each file is read whole into memory. The finally block closes the stream even when a
            // read throws.
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                // Base64.DEFAULT inserts a line break after every 76 output characters.
                array.put(Base64.encodeToString(out.toByteArray(), Base64.DEFAULT));
            } finally {
                in.close();
            }
        }
        return array;
    }

    /**
     * Decodes an image scaled down so that its longest side is at most 800 pixels, for reading
     * (not showing) it.
     */
    public static Bitmap compressImageFromFile(String path) {
        return compressToSizeFromFile(path, 800);
    }

    /**
     * Decodes an image scaled down so that its longest side is at most maxSide pixels; null when
     * the file is no image.
     */
    public static Bitmap compressToSizeFromFile(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first decode reads only the size. A file that is no image leaves the sizes at -1,
        // hence the null below.
        BitmapFactory.decodeFile(path, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        if (longest <= 0) {
            return null;
        }
        int sample = 1;
        // inSampleSize stays a power of two and is doubled while the halved side still reaches
        // maxSide. For 4000x3000 with maxSide 800, it becomes 2, then 4 (4000/4 = 1000), and stops
        // before 8 (500), decoding about 1000x750.
        while (longest / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // The sampled image can still be too big: 1000x750 is scaled by 0.8 to 800x600.
        if (longest > maxSide) {
            float scale = (float) maxSide / longest;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap may return the same bitmap, and that one must not be recycled.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    /**
     * Writes the bitmap as JPEG to out, lowering the quality until it is at most maxKb (or the
     * quality reaches 10).
     */
    public static void compressAndGenImage(Bitmap bitmap, OutputStream out, int maxKb) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Sizes are counted in whole KB by integer division. Quality drops by 10 from 100 and
        // stops at 10, so there are at most nine more tries. With maxKb 200: 350 KB at 100, 240 KB
        // at 90, 190 KB at 80, done.
        while (baos.size() / 1024 > maxKb && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        baos.writeTo(out);
        // out is flushed but left open for the caller to close.
        out.flush();
    }
}
