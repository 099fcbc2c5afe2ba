/*
 * getInstance takes an argument here, unlike Firebase's no-argument one, and blockingGetToken
 * takes the place of Firebase's Task-returning getToken.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import appcore.CoreApp;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Stand-in for FCM: no FCM connection, so the token is made once per install and kept. */
public final class FirebaseMessaging {
    /** The instance made by getInstance, or null before. */
    private static FirebaseMessaging instance;

    /** Runs token work off the main thread. */
    public final Executor executor = Executors.newSingleThreadExecutor(run -> {
        Thread thread = new Thread(run, "fcm");
        thread.setDaemon(true);
        return thread;
    });
    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseMessaging getInstance(CoreApp app) {
        if (instance == null) {
            instance = new FirebaseMessaging(app.context);
        }
        return instance;
    }

    public synchronized String blockingGetToken() {
        SharedPreferences prefs = context.getSharedPreferences("fcm", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
