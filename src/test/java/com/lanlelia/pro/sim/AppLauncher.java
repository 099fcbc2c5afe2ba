/*
 * Runs the app inside Robolectric, starting from its launcher activity and following each activity
 * it starts, and prints log output, the splash's progress text and the WebView's URL. Each
 * activity is built and set up, then the clock and main looper are advanced in 100 ms steps until
 * it starts another. The walk ends when no next activity appears, or when the next intent leaves
 * the app's package.
 */
package com.lanlelia.pro.sim;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

import configserver.ConfigServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Starts the app in its host, Robolectric, with the config server stand-in on loopback: launches
 * the manifest's launcher activity, runs the main looper, follows each activity that the app starts
 * and prints what its screen shows. Not a test: run it with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        // Sends android.util.Log output to the console together with the prints.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // Started before any activity runs, so the server is listening from the first request.
        ConfigServer.start(app);
        // Registered before the launcher activity is built, so the splash's text hook is in place
        // when that activity is created.
        app.registerActivityLifecycleCallbacks(new ScreenPrinter());
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (next != null) {
            System.out.println("== start " + next);
            // An intent with no component, or one aimed at another package, can't be built here,
            // so the walk stops.
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                break;
            }
            // setup drives the activity through creation to the resumed, visible state.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            if (activity instanceof MoreGameActivity) {
                System.out.println("== MoreGameActivity shows "
                        + shadowOf(((MoreGameActivity) activity).webView).getLastLoadedUrl());
            }
            next = null;
            // At most 300 steps of 100 ms, about 30 seconds. Each step sleeps in real time for
            // background threads, moves the clock so delayed posts fall due, runs the main looper,
            // and then checks for a started activity.
            for (int step = 0; step < 300 && next == null; step++) {
                Thread.sleep(100);
                ShadowSystemClock.advanceBy(Duration.ofMillis(100));
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
            }
        }
        ConfigServer.stop();
    }

    /** Prints the splash's progress text each time it changes while the splash is showing. */
    private static final class ScreenPrinter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
            // Hooked in onActivityPostCreated, which runs after the activity's onCreate has
            // returned.
            if (activity instanceof SplashActivity) {
                ((SplashActivity) activity).progressText.addTextChangedListener(new TextWatcher() {
                    private String shown = "";

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable text) {
                        // Repeated values, and changes made while the splash is finishing, are not
                        // printed.
                        if (!activity.isFinishing() && !shown.equals(text.toString())) {
                            shown = text.toString();
                            System.out.println("== SplashActivity shows " + shown);
                        }
                    }
                });
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
