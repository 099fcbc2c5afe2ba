/*
 * Asks the system for runtime permissions for an activity. The call returns at once, and the
 * answer comes later.
 */
package permissions;

import android.app.Activity;

public final class PermissionRequester {
    private PermissionRequester() {
    }

    /** The answer comes to the activity's onRequestPermissionsResult under requestCode. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
