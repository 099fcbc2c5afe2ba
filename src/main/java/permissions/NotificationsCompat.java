/*
 * Fetches the system notification manager once, from the given context, and keeps it for later
 * use.
 */
package permissions;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationsCompat {
    public final NotificationManager manager;

    public NotificationsCompat(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
