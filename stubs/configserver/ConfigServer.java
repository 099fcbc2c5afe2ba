/*
 * Serves HTTP on the loopback address at the port of the server_url string. Each start call
 * reloads the table from campaigns.tsv, skipping rows without exactly three tab-separated fields,
 * but binds the server only once until stop. POST /config answers a request's channel row, or code
 * 404 inside HTTP 200. POST /event stores the event in events. Non-POST or invalid JSON gets HTTP
 * 400.
 */
package configserver;

import android.content.Context;

import com.lanlelia.pro.sim.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's config and event server, on loopback at the port of the app's
 * "server_url" setting. POST /config answers from the campaign table campaigns.tsv beside this
 * file (channel, side, url); POST /event records the event. A malformed request gets HTTP 400.
 */
public final class ConfigServer {
    /** Channel to {side, url}, loaded from campaigns.tsv at start. */
    public static final Map<String, String[]> campaigns = new ConcurrentHashMap<>();
    /** The event reports received, oldest first. */
    public static final List<JSONObject> events = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    private ConfigServer() {
    }

    public static synchronized void start(Context app) throws IOException {
        campaigns.clear();
        for (String line : Files.readAllLines(Paths.get("stubs/configserver/campaigns.tsv"))) {
            String[] row = line.split("\t");
            if (row.length == 3) {
                campaigns.put(row[0], new String[] {row[1], row[2]});
            }
        }
        if (server == null) {
            int port = new URL(app.getString(R.string.server_url)).getPort();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/config", exchange -> answer(exchange, true));
            server.createContext("/event", exchange -> answer(exchange, false));
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void answer(HttpExchange exchange, boolean config) throws IOException {
        int status = 200;
        String reply;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                throw new JSONException("POST expected");
            }
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8));
            reply = (config ? campaign(request.getString("channel")) : record(request)).toString();
        } catch (JSONException e) {
            status = 400;
            reply = e.getMessage();
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject campaign(String channel) throws JSONException {
        String[] row = campaigns.get(channel);
        if (row == null) {
            return new JSONObject().put("code", 404).put("msg", "unknown channel " + channel);
        }
        JSONObject conf = new JSONObject().put("side", row[0]).put("url", row[1]);
        return new JSONObject().put("code", 0).put("data", new JSONObject().put("conf", conf));
    }

    private static JSONObject record(JSONObject event) throws JSONException {
        event.getString("event");
        event.getString("action");
        events.add(event);
        return new JSONObject().put("code", 0);
    }
}
