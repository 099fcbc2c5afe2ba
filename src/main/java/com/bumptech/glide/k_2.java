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

/** An image request: a resource, decoded to the transcode class t, for the context r. */
public final class k_2 extends BaseOptions {
    public final b_2 loader;
    public final l_2 manager;
    public final Class<?> t;
    public final Context r;
    public int resId;

    public k_2(b_2 loader, l_2 manager, Class<?> transcodeClass, Context context) {
        this.loader = loader;
        this.manager = manager;
        this.t = transcodeClass;
        this.r = context;
    }

    @Override
    public k_2 a(BaseOptions options) {
        super.a(options);
        return this;
    }

    public k_2 u(int resId) {
        this.resId = resId;
        return this;
    }

    /** Loads the resource into the target, decoding it only when the loader doesn't hold it yet. */
    public void t(ImageTarget target, BaseOptions options) {
        List<Object> key = Arrays.asList(resId, options.signature, t);
        Object resource;
        synchronized (loader.cache) {
            resource = loader.cache.get(key);
        }
        if (resource == null) {
            try {
                resource = decode(options);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot decode resource " + resId, e);
            }
            synchronized (loader.cache) {
                loader.cache.put(key, resource);
            }
        }
        target.onResourceReady(resource);
    }

    private Object decode(BaseOptions options) throws IOException {
        if (isSet(options.c, GIF)) {
            return new AnimatedGif(r.getResources(), resId);
        }
        if (Bitmap.class.equals(t)) {
            return BitmapFactory.decodeResource(r.getResources(), resId);
        }
        return r.getResources().getDrawable(resId, r.getTheme());
    }
}
