/*
 * Takes title, body, path and icon from each push message's data map and passes them to
 * PushNotificationUtils.showNotification. A key missing from the map arrives as null. A new token
 * is only logged here.
 */
package com.lanlelia.pro.sim.utils;

import android.util.Log;

import app.push.PushNotificationUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/** Receives push messages and shows each as a notification. */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        String messageId = message.getMessageId();
        Log.d("FcmUtils", "onMessageReceived: " + messageId);
        // A null message id becomes the empty string, so showNotification always gets a non-null
        // id.
        PushNotificationUtils.showNotification(this, data.get("title"), data.get("body"), data.get("path"),
                data.get("icon"), messageId == null ? "" : messageId);
    }

    @Override
    public void onNewToken(String token) {
        Log.d("FcmUtils", "onNewToken: " + token);
    }
}
