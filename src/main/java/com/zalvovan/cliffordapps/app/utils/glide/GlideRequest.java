/*
 * A RequestBuilder subclass that adds no behaviour. Its package-private constructor passes the
 * Glide instance, the RequestManager, the transcode class and the Context straight to
 * RequestBuilder, so only classes of this package can create one.
 */
package com.zalvovan.cliffordapps.app.utils.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * The request builder that GlideRequests hands out (written as Glide's annotation processor would
 * generate it for MyModule; no processor runs in this build).
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
