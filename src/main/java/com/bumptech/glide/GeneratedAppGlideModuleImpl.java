/*
 * Forwards Glide's setup hooks to one MyModule made in the constructor. applyOptions runs while
 * Glide is being built, registerComponents runs once it exists, and the manifest-parsing switch is
 * whatever MyModule reports. No module classes are excluded, and each request for a
 * request-manager factory gets a new GeneratedRequestManagerFactory.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalvovan.cliffordapps.app.utils.glide.MyModule;

import java.util.Collections;
import java.util.Set;

/**
 * Glide finds the app's module through this class (by its fixed name), as Glide's annotation
 * processor would generate it for MyModule; no processor runs in this build. It hands Glide
 * MyModule's options and components and makes Glide.with return GlideRequests.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * One instance for the life of this object, so both hooks reach the same MyModule and any
     * state it keeps.
     */
    private final MyModule appGlideModule;

    GeneratedAppGlideModuleImpl() {
        appGlideModule = new MyModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
