/*
 * Compares the device's API level with the release that made posting notifications a runtime
 * permission.
 */
package sdk;

import android.os.Build;

public final class SdkVersions {
    private SdkVersions() {
    }

    /** POST_NOTIFICATIONS is a runtime permission from API 33. */
    public static boolean supportsNotificationPermission() {
        return Build.VERSION.SDK_INT >= 33;
    }
}
