/*
 * Builds a push event as JSON and sends it with a blocking HttpURLConnection POST. eventReport
 * wraps that in an ObservableSource that emits the reply body once and completes, or passes any
 * failure to onError. post blocks on the network, and Android forbids network calls on the main
 * thread, so the source has to be subscribed on a background thread.
 */
package api;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.lanlelia.pro.sim.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import operators.ObservableSource;

import org.json.JSONObject;

/** Requests to the app's server, whose address is the string resource "server_url". */
public final class ReportRequests {
    private ReportRequests() {
    }

    /** Posts a push event and emits the server's reply. */
    public static ObservableSource eventReport(Context context, String action, String detail) {
        // Nothing is sent until the source is subscribed, and each subscription builds and posts a
        // fresh event.
        return observer -> {
            try {
                JSONObject event = new JSONObject()
                        .put("event", "lb_app")
                        .put("action", action)
                        .put("type", "lb_app_push")
                        .put("position", "notification_bar")
                        .put("detail", detail)
                        .put("pkgName", context.getPackageName())
                        .put("afid", AppsFlyerLib.getInstance().getAppsFlyerUID(context));
                // onNext gets the raw reply string. Parsing it and checking its code is left to
                // later map steps such as IndexedAction 20 and 21.
                observer.onNext(post(context, "/event", event));
                observer.onComplete();
            } catch (Exception e) {
                // A failure from building the JSON, reading the AppsFlyer ID or the request itself
                // goes to onError instead of escaping subscribe.
                observer.onError(e);
            }
        };
    }

    /** Posts body as JSON to path on the server and gives back the reply body. */
    public static String post(Context context, String path, JSONObject body) throws IOException {
        // The path is appended as given, and the callers pass paths that start with a slash, such
        // as "/event" and "/config".
        URL url = new URL(context.getString(R.string.server_url) + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            // Connecting and reading each wait at most 10 seconds, so a stalled server ends in an
            // exception instead of holding the thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Only 200 counts as success. Any other status, including other 2xx codes, throws
            // before the body is read.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                // The whole body is read into memory and decoded as UTF-8, whatever charset the
                // server declares.
                in.transferTo(reply);
                return reply.toString("UTF-8");
            }
        } finally {
            // Runs on both success and failure, so the connection is always released.
            connection.disconnect();
        }
    }
}
