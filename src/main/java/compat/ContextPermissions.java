/*
 * Checks a permission against this process's own pid and uid.
 */
package compat;

import android.content.Context;
import android.os.Process;

public final class ContextPermissions {
    private ContextPermissions() {
    }

    /** PackageManager.PERMISSION_GRANTED when this process holds the permission. */
    public static int checkSelfPermission(Context context, String permission) {
        // Returns PERMISSION_DENIED when the permission is not held.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
