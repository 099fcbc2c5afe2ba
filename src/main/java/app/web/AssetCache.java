/*
 * Builds, once per process, a read-only index from cache keys to bundled asset files and their
 * MIME types, so that web requests can be answered from the app's assets. The first call to
 * loadManifest reads a text manifest that lists one relative path per line. It keeps only the
 * paths whose extension mimeTypeOf recognises and publishes the map through the volatile
 * assetIndex field. Readers check that field first and call loadManifest only while it is null.
 * corsHeaders is the shared header set attached to every response built from the index.
 */
package app.web;

import com.lanlelia.pro.sim.MyApp;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class AssetCache {

    public static JsBridge bridge;

    /**
     * Wrapped as unmodifiable so the one map can be shared by every response without being
     * altered.
     */
    public static final Map<String, String> corsHeaders;

    static {
        Map<String, String> headers = new HashMap<>();
        headers.put("Access-Control-Allow-Origin", "*");
        headers.put("Access-Control-Allow-Methods", "GET, OPTIONS");
        headers.put("Access-Control-Allow-Headers", "*");
        corsHeaders = Collections.unmodifiableMap(headers);
    }

    /**
     * Stays null until loadManifest finishes, and is volatile so a thread that sees a non-null map
     * also sees its fully built contents. Once set, even to an empty map, it is never rebuilt.
     */
    public static volatile Map<String, CacheEntry> assetIndex;

    public static void loadManifest() {
        if (assetIndex != null) {
            return;
        }
        // Double-checked locking: the unlocked check above skips the lock once the index is
        // loaded, and this second check stops two racing threads from both reading the manifest.
        synchronized (AssetCache.class) {
            if (assetIndex == null) {
                Map<String, CacheEntry> index = new HashMap<>();
                InputStream is = null;
                try {
                    try { // Try the manifest inside the cache folder, then the flat name
                        is = MyApp.instance.getApplicationContext().getAssets().open("luckybear_cache/manifest.txt");
                    } catch (Exception e1) {
                        try {
                            is = MyApp.instance.getApplicationContext().getAssets().open("luckybear_cache_manifest.txt");
                        } catch (Exception e2) {
                            // No manifest found: serve nothing (all requests fall through to network).
                            assetIndex = Collections.unmodifiableMap(index);
                            return;
                        }
                    }
                    
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        final String key = line.trim();
                        if (key.isEmpty()) continue;
                        final String mime = mimeTypeOf(key);
                        if (mime != null) {
                            // Asset paths always live under luckybear_cache/, even when the
                            // manifest came from the flat file name. Keys are kept exactly as
                            // trimmed, so a later lookup must match case and spelling.
                            index.put(key, new CacheEntry("luckybear_cache/" + key, mime));
                        }
                    }
                } catch (Exception e) {
                    // Keep the entries read before the failure.
                } finally {
                    if (is != null) {
                        try { is.close(); } catch (Exception e) { /* ignore */ }
                    }
                }
                assetIndex = Collections.unmodifiableMap(index);
            }
        }
    }
    
    public static String mimeTypeOf(String key) {
        final int dot = key.lastIndexOf('.');
        // Example: "js/App.JS" gives "js" and application/javascript, while "a." or "README" give
        // an empty extension and null.
        final String ext = (dot < 0 || dot >= key.length() - 1) ? "" : key.substring(dot + 1).toLowerCase();
        if (ext.equals("js")) return "application/javascript";
        if (ext.equals("css")) return "text/css";
        if (ext.equals("png")) return "image/png";
        if (ext.equals("jpg") || ext.equals("jpeg")) return "image/jpeg";
        if (ext.equals("gif")) return "image/gif";
        if (ext.equals("svg")) return "image/svg+xml";
        if (ext.equals("webp")) return "image/webp";
        if (ext.equals("ico")) return "image/x-icon";
        return null; // unknown extension -> not cacheable
    }
}
