package com.zalvovan.cliffordapps.app.utils.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options type of GlideApp's requests (written as Glide's annotation processor would
 * generate it for MyModule; no processor runs in this build).
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
