/*
 * Ties the shared ImageLoader to one context. get makes a manager for another context that uses
 * the same loader and cache. GIF_OPTIONS is a single shared options object whose flag is set once,
 * when the class loads.
 */
package com.bumptech.glide;

import android.content.Context;

import options.BaseOptions;

/** Starts image requests for one context. */
public final class RequestManager {
    /** The options that make a request decode a GIF. */
    public static final BaseOptions GIF_OPTIONS = new BaseOptions();

    static {
        GIF_OPTIONS.flags = BaseOptions.GIF;
    }

    public final ImageLoader loader;
    public final Context context;

    public RequestManager(ImageLoader loader, Context context) {
        this.loader = loader;
        this.context = context;
    }

    /** The request manager of the given context. */
    public RequestManager get(Context context) {
        return new RequestManager(loader, context);
    }
}
