/*
 * Sets up one image load through load and apply. into then finds or decodes the image and delivers
 * it to the target on the calling thread. The cache key combines resource id, the options'
 * signature and the transcode class, so one resource decoded as a Bitmap and as a Drawable is
 * stored twice. Decoding gives a GIF drawable when the GIF flag is set, a Bitmap when Bitmap is
 * the transcode class, and otherwise the themed resource drawable.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import gif.AnimatedGif;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import options.BaseOptions;

import target.ImageTarget;

/** An image request: a resource, decoded to the transcode class, for the context. */
public final class ImageRequest extends BaseOptions {
    public final ImageLoader loader;
    public final RequestManager manager;
    public final Class<?> transcodeClass;
    public final Context context;
    public int resId;

    public ImageRequest(ImageLoader loader, RequestManager manager, Class<?> transcodeClass, Context context) {
        this.loader = loader;
        this.manager = manager;
        this.transcodeClass = transcodeClass;
        this.context = context;
    }

    @Override
    public ImageRequest apply(BaseOptions options) {
        super.apply(options);
        return this;
    }

    public ImageRequest load(int resId) {
        this.resId = resId;
        return this;
    }

    /** Loads the resource into the target, decoding it only when the loader doesn't hold it yet. */
    public void into(ImageTarget target, BaseOptions options) {
        // Arrays.asList compares and hashes by its elements, so a new key with the same three
        // values finds the earlier entry.
        List<Object> key = Arrays.asList(resId, options.signature, transcodeClass);
        Object resource;
        synchronized (loader.cache) {
            resource = loader.cache.get(key);
        }
        if (resource == null) {
            try {
                resource = decode(options);
            } catch (IOException e) {
                // Wrapping the IOException as an unchecked exception lets into declare no checked
                // exceptions. Nothing is cached when decoding fails.
                throw new IllegalStateException("Cannot decode resource " + resId, e);
            }
            synchronized (loader.cache) {
                loader.cache.put(key, resource);
            }
        }
        target.onResourceReady(resource);
    }

    private Object decode(BaseOptions options) throws IOException {
        // The GIF flag is checked first, so a GIF request gives an AnimatedGif even when Bitmap is
        // the transcode class.
        if (isSet(options.flags, GIF)) {
            return new AnimatedGif(context.getResources(), resId);
        }
        if (Bitmap.class.equals(transcodeClass)) {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        }
        return context.getResources().getDrawable(resId, context.getTheme());
    }
}
