/*
 * Lazily creates one ImageLoader per process from the application context, so no Activity is kept
 * by the singleton. ImageRequest locks the cache map around each read and write, because HashMap
 * itself is not thread-safe.
 */
package com.bumptech.glide;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The app's image loader, one per app. It keeps what it decoded under resource and signature. */
public final class ImageLoader {
    private static ImageLoader instance;

    /** The application's request manager. */
    public final RequestManager requestManager;
    /** Decoded images by their key. */
    public final Map<Object, Object> cache = new HashMap<>();

    private ImageLoader(Context appContext) {
        requestManager = new RequestManager(this, appContext);
    }

    public static synchronized ImageLoader get(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }
}
