/*
 * Static entry points that hand callers to Glide: get returns the shared Glide instance, and both
 * with overloads call Glide.with and cast the RequestManager it returns to GlideRequests. That
 * cast works only when Glide returns that subclass.
 */
package com.zalvovan.cliffordapps.app.utils.glide;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * The entry point named by MyModule's @GlideModule(glideName = "GlideApp"): Glide with the
 * module's options, handing out GlideRequests (written as Glide's annotation processor would
 * generate it; no processor runs in this build).
 */
public final class GlideApp {

    private GlideApp() {
    }

    @NonNull
    public static Glide get(@NonNull Context context) {
        return Glide.get(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return (GlideRequests) Glide.with(view);
    }
}
