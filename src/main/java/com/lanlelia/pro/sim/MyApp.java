/*
 * Keeps a static handle to the application, set in onCreate before the app-wide initialiser runs.
 */
package com.lanlelia.pro.sim;

import init.AppInitializer;

import android.app.Application;

public class MyApp extends Application {
    public static MyApp instance;

    @Override
    public final void onCreate() {
        super.onCreate();
        instance=this;
        AppInitializer.initialize(this);
    }

}
