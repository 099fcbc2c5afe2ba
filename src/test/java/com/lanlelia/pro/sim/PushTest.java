/*
 * Checks the app's notification path: the permission prompt MoreGameActivity raises, what granting
 * it sets up, the notification MyFirebaseMessagingService posts for a message, and what the
 * activity does with the push_path and msg_id extras such a notification carries. Background work,
 * such as the token fetch or the click report to ConfigServer, is waited on with await, which
 * idles the main looper between polls so that results posted back get to run. tearDown stops
 * ConfigServer after every test; stop does nothing when no server was started, so tests that never
 * start it share the same teardown.
 */
package com.lanlelia.pro.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.push.PushNotificationUtils;

import com.google.firebase.messaging.RemoteMessage;
import com.lanlelia.pro.sim.utils.MyFirebaseMessagingService;

import configserver.ConfigServer;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Push notifications: permission, channel, token, posting, click report and path delivery. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * A runtime permission from API 33 on.
     */
    private static final String PERM = Manifest.permission.POST_NOTIFICATIONS;
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ConfigServer.stop();
    }

    /**
     * Builds an explicit intent with push_path always set, possibly to null, and msg_id only when
     * given, then runs the activity through setup.
     */
    private MoreGameActivity open(String path, String msgId) {
        Intent intent = new Intent(app, MoreGameActivity.class).putExtra("push_path", path);
        if (msgId != null) {
            intent.putExtra("msg_id", msgId);
        }
        return Robolectric.buildActivity(MoreGameActivity.class, intent).setup().get();
    }

    /**
     * Polls every 50 ms for up to 10 seconds, idling the main looper each round so callbacks
     * posted from other threads run. A condition that never holds fails with "timed out".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void permissionGrantedLaterCreatesChannelAndFetchesToken() throws Exception {
        // The flag is static, so it is cleared first; the await below waits for it to turn true
        // again after the grant.
        PushNotificationUtils.fcmPermissionRequested = false;
        MoreGameActivity activity = open(null, null);
        // Opening the activity must ask for POST_NOTIFICATIONS with request code 1001.
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(PERM, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // The grant is recorded in the application first, so a permission check made while the
        // result is handled sees it. The result then arrives under the same code, 1001.
        shadowOf(app).grantPermissions(PERM);
        activity.onRequestPermissionsResult(1001, new String[] {PERM},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The channel must exist as soon as onRequestPermissionsResult returns, without any
        // waiting.
        assertNotNull(app.getSystemService(NotificationManager.class)
                .getNotificationChannel("fcm_default_channel"));
        await(() -> PushNotificationUtils.fcmPermissionRequested);
        // Only the prefix of the log line is checked, because the token is a random value made
        // once per install.
        assertTrue(ShadowLog.getLogsForTag("FcmUtils").stream()
                .anyMatch(log -> log.msg.startsWith("FCM token: ")));
    }

    @Test
    public void messagePostsNotificationThatOpensGame() {
        // Granted up front, so the service is allowed to post.
        shadowOf(app).grantPermissions(PERM);
        // setupService creates the service and runs onCreate; the message is then delivered by
        // hand.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The data payload carries title, body, path and icon, and the message id m1 must end up
        // as msg_id in the notification's intent.
        service.onMessageReceived(new RemoteMessage("m1",
                Map.of("title", "T", "body", "B", "path", "/game?x=1", "icon", "none")));

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class))
                .getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("fcm_default_channel", posted.get(0).getChannelId());
        // The saved intent is the one the notification's PendingIntent starts when the
        // notification is tapped.
        Intent intent = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MoreGameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("/game?x=1", intent.getStringExtra("push_path"));
        assertEquals("m1", intent.getStringExtra("msg_id"));
    }

    @Test
    public void clickIsReported() throws Exception {
        // The server keeps events in a static list, so the list is cleared before this activity
        // opens.
        ConfigServer.start(app);
        ConfigServer.events.clear();
        // Opening with msg_id m7 makes the activity report the click to the server off the main
        // thread, hence the await.
        open("/game", "m7");
        await(() -> !ConfigServer.events.isEmpty());
        JSONObject event = ConfigServer.events.get(0);
        assertEquals("click", event.getString("action"));
        assertEquals("m7", event.getString("detail"));
        assertEquals("lb_app", event.getString("event"));
        assertEquals("lb_app_push", event.getString("type"));
        assertEquals("notification_bar", event.getString("position"));
        assertEquals(app.getPackageName(), event.getString("pkgName"));
    }

    @Test
    public void relativePathIsSentOnceAfterPageFinished() {
        WebView webView = open("/game", null).webView;
        shadowOf(Looper.getMainLooper()).idle();
        // Before the page has finished loading, nothing has been evaluated, so the path is not
        // sent early.
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // After onPageFinished, the path must appear in the evaluated script as a quoted string
        // ending in /game.
        client.onPageFinished(webView, "https://play.example");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("/game\""));

        // A marker script is evaluated by hand first; if the second onPageFinished sent the path
        // again, the last script would no longer be "marker".
        webView.evaluateJavascript("marker", null);
        client.onPageFinished(webView, "https://play.example");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("marker", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void foreignPushUrlIsNotLoaded() {
        WebView webView = open("https://other.example/x", null).webView;
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.example", shadowOf(webView).getLastLoadedUrl());
    }
}
