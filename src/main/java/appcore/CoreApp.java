/*
 * Keeps one process-wide CoreApp that holds the application context. initialize must run before
 * getDefault, which throws until then. A second initialize replaces the first instance.
 */
package appcore;

import android.content.Context;

/** The app-wide core that push messaging is created for. */
public final class CoreApp {
    private static CoreApp defaultApp;

    public final Context context;

    private CoreApp(Context context) {
        this.context = context;
    }

    public static synchronized CoreApp initialize(Context context) {
        // Keeps the application context, not the one passed in, so an Activity passed here is not
        // held.
        defaultApp = new CoreApp(context.getApplicationContext());
        return defaultApp;
    }

    public static synchronized CoreApp getDefault() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default CoreApp is not initialized; call AppInitializer.initialize");
        }
        return defaultApp;
    }
}
