/*
 * Configures Glide for the app: the annotation registers this module under the name GlideApp,
 * every request defaults to a colour placeholder, and URL loads are served by an OkHttp client
 * with ProgressInterceptor in its chain. Glide reads applyOptions and registerComponents from this
 * module when it first initialises.
 */
package com.zalvovan.cliffordapps.app.utils.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.education.utils.glide.ProgressInterceptor;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * 自定义模块到项目中才可以改修配置，用GlideApp代替Glide进行使用
 */

@GlideModule(glideName = "GlideApp")
public class MyModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        RequestOptions global = new RequestOptions();
        global.placeholder(R.color.grad_eb);//默认位图

        // Defaults set on the builder apply to every request; per-request options such as those
        // passed to LoadImageUtil override them.
        builder.setDefaultRequestOptions(global);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ProgressInterceptor())
                .build();

        // replace rather than append, so OkHttp handles every GlideUrl-to-stream load and the
        // interceptor sees all network image traffic.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));

    }

}
