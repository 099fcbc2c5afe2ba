package startup;

import android.util.Log;

import com.bumptech.glide.c_2;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.lanlelia.pro.sim.MyApp;

/** Kind 1 reads the advertising id and keeps it in c_2.a under "adid". */
public final class StartupTask implements Runnable {
    public final int kind;

    public StartupTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            String adid = AdvertisingIdClient.getAdvertisingIdInfo(MyApp.instance).getId();
            c_2.a.edit().putString("adid", adid).apply();
        } catch (Exception e) {
            Log.w("StartupTask", "advertising id unavailable", e);
        }
    }
}
