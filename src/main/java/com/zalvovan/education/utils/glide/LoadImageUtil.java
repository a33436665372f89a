/*
 * Wraps Glide so callers can load an image from a URL, file, drawable id or bitmap into an
 * ImageView, or download a URL to a file. Each view-bound overload ties its request to the
 * ImageView through Glide.with(into), and clear cancels whatever is bound to that view. The
 * download overload uses the application context instead and reports through the CallBack
 * interface, for which LoadImageCallBack gives empty defaults.
 */
package com.zalvovan.education.utils.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.zalvovan.education.utils.App;

import java.io.File;

/**
 * Glide使用的方法集中在这里方便使用
 */
public class LoadImageUtil {

    //加载url类型，提供了监听
    public static void load(String url, ImageView into) {
        // Both listener methods return false, so Glide still sets the image or the failure
        // drawable itself; the listener only observes.
        Glide.with(into).load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(into);
    }

    //本地资源加载
    public static void load(File file, ImageView into) {
        Glide.with(into).load(file)
                .into(into);
    }

    //Integer 类型加载本地图片等类型
    public static void load(@DrawableRes @Nullable Integer resourceId, ImageView into) {
        // The value must be a drawable resource id, as the annotation requires.
        Glide.with(into).load(resourceId)
                .into(into);
    }

    //bitmap资源加载
    public static void load(Bitmap bitmap, ImageView into) {
        Glide.with(into).load(bitmap)
                .into(into);
    }

    //url图片加载，使用传入的请求配置
    public static void load(String url, ImageView into, RequestOptions requestOptions) {
        // The options are applied after load, so their settings govern only this request.
        Glide.with(into).load(url).apply(requestOptions).into(into);
    }

    //有加载监听callBack
    public static void load(String url, ImageView into, ListenerCallBack callBack) {
        // A subclass of ListenerCallBack can return true from a method to stop Glide from updating
        // the view itself for that outcome.
        Glide.with(into).load(url).listener(callBack).into(into);
    }

    /**
     * 清除ImageView上的加载
     */
    public static void clear(ImageView into) {
        // Cancels any pending load on this view and frees what it holds, which matters before a
        // view is reused for another image.
        Glide.with(into).clear(into);
    }


    /**
     * 加载用于显示的简单请求配置
     */
    public static class LoadImageRequestOptions extends RequestOptions {
    }

    /**
     * 自定义监听file文件下载类
     */
    public interface CallBack {

        /**
         * Receives the downloaded file from Glide's disk cache.
         */
        void success(File file);

        void error();
    }

    /**
     * 加载资源监听
     */
    public static class ListenerCallBack implements RequestListener<Drawable> {

        /**
         * Both defaults return false, so a subclass overrides only the outcome it needs and Glide
         * keeps its normal display.
         */
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            return false;
        }
    }

    /**
     * 空实现
     */
    static public class LoadImageCallBack implements CallBack {

        @Override
        public void success(File file) {

        }

        @Override
        public void error() {

        }
    }

    /**
     * 下载资源形式返回
     *
     * @param url 加载的url
     * @return 加载所用的控制target
     */
    static public SimpleTarget load(String url, CallBack callBack) {

        // Using the application context means the download is not tied to any screen's lifecycle;
        // the returned target can be given to Glide's clear to cancel it.
        return Glide
                .with(App.getApp().getContext())
                .downloadOnly()
                .load(url)
                .into(new SimpleTarget<File>() {

                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        callBack.success(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // The super call keeps SimpleTarget's own failure handling before the
                        // caller is told.
                        super.onLoadFailed(errorDrawable);
                        callBack.error();
                    }
                });
    }
}
