package com.bumptech.glide;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The app's image loader, one per app. It keeps what it decoded under resource and signature. */
public final class b_2 {
    private static b_2 instance;

    /** The application's request manager. */
    public final l_2 h;
    /** Decoded images by their key. */
    public final Map<Object, Object> cache = new HashMap<>();

    private b_2(Context appContext) {
        h = new l_2(this, appContext);
    }

    public static synchronized b_2 b(Context context) {
        if (instance == null) {
            instance = new b_2(context.getApplicationContext());
        }
        return instance;
    }
}
