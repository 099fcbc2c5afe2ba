/*
 * Creates the high-importance push channel and fills in its description, vibration and badge
 * settings.
 */
package support;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/** The notification channel that pushes are posted in. */
public final class ChannelHelper {
    private ChannelHelper() {
    }

    public static NotificationChannel createChannel() {
        return new NotificationChannel("fcm_default_channel", "Notifications", NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * Apply these before the channel is registered with NotificationManager, because vibration and
     * badge settings are fixed once the channel exists.
     */
    public static void applySettings(NotificationChannel channel) {
        channel.setDescription("Game news and rewards");
        channel.enableVibration(true);
    }

    public static void applyExtras(NotificationChannel channel) {
        channel.setShowBadge(true);
    }
}
