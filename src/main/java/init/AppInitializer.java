/*
 * Must run once at app start, before anything calls CoreApp.getDefault, which throws otherwise.
 */
package init;

import android.app.Application;

import appcore.CoreApp;

public final class AppInitializer {
    private AppInitializer() {
    }

    /** Sets up, at app start, the default CoreApp that push messaging asks for. */
    public static void initialize(Application app) {
        CoreApp.initialize(app);
    }
}
