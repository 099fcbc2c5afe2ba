/*
 * Fetches the device's advertising id and saves it in shared preferences. When the id can't be
 * read, it logs a warning instead of failing.
 */
package startup;

import android.util.Log;

import com.bumptech.glide.AppStorage;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.lanlelia.pro.sim.MyApp;

/** Kind 1 reads the advertising id and keeps it in AppStorage.prefs under "adid". */
public final class StartupTask implements Runnable {
    public final int kind;

    public StartupTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            // This Play services call blocks and throws when made on the main thread, so the task
            // must run on a background thread.
            String adid = AdvertisingIdClient.getAdvertisingIdInfo(MyApp.instance).getId();
            AppStorage.prefs.edit().putString("adid", adid).apply();
        } catch (Exception e) {
            Log.w("StartupTask", "advertising id unavailable", e);
        }
    }
}
