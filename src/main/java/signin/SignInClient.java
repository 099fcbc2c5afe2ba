/*
 * Keeps the context and options for sign-in. It asks the package manager whether Google Play
 * services is present and whether it is enabled.
 */
package signin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import base.ClientApi;

import clientapi.ClientOptions;

import googleapi.ApiSettings;

/** The Google sign-in client: its context, its options, and what the device supports. */
public final class SignInClient {
    public final Context context;
    public final ClientOptions options;

    public SignInClient(Context context, Activity activity, ClientApi api, ClientOptions options, ApiSettings settings) {
        this.context = context;
        this.options = options;
    }

    /**
     * 4 when Google Play services is installed and enabled, 3 when it is installed but disabled,
     * and 1 when it is missing.
     */
    public int getImplementationMode() {
        try {
            // Flags 0 ask for no extra metadata, and only the enabled field is read. The lookup
            // throws NameNotFoundException when the package is not installed, and that becomes 1.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo("com.google.android.gms", 0);
            return info.enabled ? 4 : 3;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
