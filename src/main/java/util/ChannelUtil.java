/*
 * Wraps AppsFlyer's conversion callback as an observable source. It also reads the channel string
 * resource and the app's version name.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.lanlelia.pro.sim.R;

import java.util.Map;

import operators.ObservableSource;

import org.json.JSONObject;

public final class ChannelUtil {
    private ChannelUtil() {
    }

    /** Emits the install's conversion data as a JSON string, or an error when it can't be had. */
    public static ObservableSource loadMediaSource(Activity activity) {
        // Nothing is registered until something subscribes. Each subscription registers its own
        // listener with the shared AppsFlyer instance.
        return observer -> AppsFlyerLib.getInstance().registerConversionListener(activity,
                new AppsFlyerConversionListener() {
                    @Override
                    public void onConversionDataSuccess(Map<String, Object> data) {
                        // The map is turned into a JSON object so the item is one string, and
                        // completion follows straight after it.
                        observer.onNext(new JSONObject(data).toString());
                        observer.onComplete();
                    }

                    @Override
                    public void onConversionDataFail(String error) {
                        // The SDK's error text is kept in the exception message.
                        observer.onError(new IllegalStateException("conversion data: " + error));
                    }
                });
    }

    /** The distribution channel, set in the string resource "channel". */
    public static String getChannel(Context context) {
        return context.getString(R.string.channel);
    }

    public static String getVersionName(Context context) {
        try {
            // The lookup reads this app's own package info with no extra flags.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
