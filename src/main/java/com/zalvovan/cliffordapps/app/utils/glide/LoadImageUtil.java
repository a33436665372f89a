/*
 * Static helpers that show an image in an ImageView through GlideApp, optionally with
 * RequestOptions or TransitionOptions; download a URL to a cached file and report the outcome
 * through CallBack; and clear Glide's disk and memory caches. Each view load goes through
 * GlideApp.with(imageView), so the request is tied to the lifecycle of the view's host and is
 * paused or cleared with it. The cache-clearing methods check the calling thread first, because
 * Glide requires disk clearing off the main thread and memory clearing on it.
 */
package com.zalvovan.cliffordapps.app.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zalvovan.cliffordapps.app.utils.MyApplication;

import java.io.File;

@SuppressWarnings("unused")
public class LoadImageUtil {

    /**
     * Receives the events of the file download in load(Context, String, CallBack): start, the file
     * on success, or failure.
     */
    public interface CallBack {
        void success(File file);

        void error();

        void onLoadStarted(Drawable placeholder);
    }

    /**
     * No-op implementation so callers can override only the events they care about.
     */
    public static class LoadImageCallBack implements CallBack {

        public void success(File file) {

        }

        public void error() {
        }

        public void onLoadStarted(Drawable placeholder) {
        }
    }

    public static class LoadImageRequestOptions extends RequestOptions {

    }

    public static void load(ImageView imageView, String url) {
        // into() cancels any earlier request on the same view before starting this one, so quick
        // repeated calls on a recycled view show only the latest image.
        GlideApp.with(imageView)
                .load(url)
                .into(imageView);
    }

    public static void load(ImageView imageView, File file) {
        GlideApp.with(imageView)
                .load(file)
                .into(imageView);
    }

    public static void load(ImageView imageView, @DrawableRes @Nullable Integer resourceId) {
        GlideApp.with(imageView)
                .load(resourceId)
                .into(imageView);
    }

    public static void load(ImageView imageView, Bitmap bitmap) {
        GlideApp.with(imageView)
                .load(bitmap)
                .into(imageView);
    }

    public static void load(ImageView imageView, String url, RequestOptions requestOptions) {
        // The given options are merged over the module's default placeholder; a placeholder set
        // here takes precedence.
        GlideApp.with(imageView)
                .load(url)
                .apply(requestOptions)
                .into(imageView);

    }

    public static void load(ImageView imageView, String url, TransitionOptions transitionOptions) {
        GlideApp.with(imageView)
                .load(url)
                .transition(transitionOptions)
                .into(imageView);
    }

    public static void load(ImageView imageView, String url, RequestOptions requestOptions, TransitionOptions transitionOptions) {
        GlideApp.with(imageView)
                .load(url)
                .apply(requestOptions)
                .transition(transitionOptions)
                .into(imageView);
    }

    public static void load(ImageView imageView, File file, TransitionOptions transitionOptions) {
        GlideApp.with(imageView)
                .load(file)
                .transition(transitionOptions)
                .into(imageView);
    }

    public static SimpleTarget load(Context context, String url, final CallBack callBack) {

        // downloadOnly makes the result the cached source file rather than a decoded image; the
        // request is scoped to the context, and the returned target can be passed to clear to
        // cancel it.
        return GlideApp.with(context).downloadOnly().load(url).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                // callBack must not be null, because each event calls it without checking.
                callBack.success(resource);
            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                // The base class runs first, then the caller is told the load has begun and gets
                // the placeholder.
                super.onLoadStarted(placeholder);
                callBack.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                callBack.error();
            }
        });

    }

    /**
     * 清除图片硬盘缓存
     */
    public static void clearImageDiskCache() {
        try {
            // Glide rejects clearDiskCache on the main thread, so from the UI thread the work
            // moves to a new thread and this method returns before the cache is empty.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GlideApp.get(MyApplication.getInstance()).clearDiskCache();
                    }
                }).start();
            } else {
                // Already on a background thread, so the call runs inline and blocks the caller
                // until the disk cache is cleared.
                GlideApp.get(MyApplication.getInstance()).clearDiskCache();
            }
        } catch (Exception e) {
            // Only catches failures on the calling thread; an exception inside the spawned thread
            // is not caught here.
            e.printStackTrace();
        }
    }

    /**
     * 清除图片内存缓存
     */
    public static void clearImageMemoryCache() {
        try {
            // clearMemory must run on the main thread; when called from any other thread this
            // method does nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                GlideApp.get(MyApplication.getInstance()).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除图片所有缓存
     */
    public static void clearImageAllCache() {
        // Disk clearing is started first (possibly in the background), then the memory cache is
        // cleared synchronously when on the main thread.
        clearImageDiskCache();
        clearImageMemoryCache();
    }

}
