package com.bumptech.glide;

import android.content.Context;

import options.BaseOptions;

/** Starts image requests for one context. */
public final class l_2 {
    /** The options that make a request decode a GIF. */
    public static final BaseOptions n = new BaseOptions();

    static {
        n.c = BaseOptions.GIF;
    }

    public final b_2 c;
    public final Context d;

    public l_2(b_2 loader, Context context) {
        c = loader;
        d = context;
    }

    /** The request manager of the given context. */
    public l_2 b(Context context) {
        return new l_2(c, context);
    }
}
