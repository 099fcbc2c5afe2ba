/*
 * Serves web requests from the bundled asset cache when possible and routes navigation away from
 * the page. shouldInterceptRequest maps a GET request's path to a cache key and looks it up in
 * AssetCache.assetIndex, loading the manifest on first use, then streams the asset back. Any miss
 * or error returns null, so the WebView loads from the network instead. Links not containing
 * luckybear are opened outside the WebView, and page completion is reported to the host activity.
 */
package app.web;

import compat.ContextHelper;

import holder.ValueHolder;

import tabs.TabIntentBuilder;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanlelia.pro.sim.MoreGameActivity;
import com.lanlelia.pro.sim.MyApp;

import java.io.InputStream;
import java.util.Map;

public final class CacheWebViewClient extends WebViewClient {

    public final ValueHolder host;

    public CacheWebViewClient(ValueHolder host) {
        this.host = host;
    }

    /** Marks the page as loaded on the host activity and lets it continue. */
    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (this.host != null) {
            // host.value must hold a MoreGameActivity, otherwise this cast throws.
            MoreGameActivity activity = (MoreGameActivity) this.host.value;
            activity.pageReady = true;
            activity.flushPendingPushPath();
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (!"GET".equals(request.getMethod())) {
            return null;
        }
        try {
            Map<String, CacheEntry> index = AssetCache.assetIndex;
            if (index == null) {
                AssetCache.loadManifest();
                index = AssetCache.assetIndex;
            }
            String path = request.getUrl().getPath();
            if (path == null || path.length() <= 1 || index == null) {
                return null;
            }

            // Example: "/_next/static/a.js" becomes "next/static/a.js", and "/img/b.png" becomes
            // "img/b.png". The length check above has already rejected the root path "/".
            String cacheKey = path.startsWith("/_next/")
                    ? "next/" + path.substring("/_next/".length())
                    : (path.charAt(0) == '/' ? path.substring(1) : path);

            CacheEntry entry = index.get(cacheKey);
            if (entry == null) {
                return null; // not cached -> load from network
            }

            InputStream stream;
            try {
                stream = MyApp.instance.getApplicationContext().getAssets().open(entry.assetPath);
            } catch (Exception e) {
                return null; // fall back to network
            }

            // The opened stream is handed to the response for the WebView to read, and the shared
            // CORS headers go on every cached reply.
            return new WebResourceResponse(entry.mimeType, "UTF-8", 200, "OK",AssetCache.corsHeaders, stream);
        } catch (Exception e) {
            return null; // fall back to network
        }
    }
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url){
        // Returning false lets the WebView load these URLs itself. Every other URL is opened
        // elsewhere, and returning true stops the WebView from loading it.
        if(url.contains("luckybear")){
            return false;
        }
        try {
            ValueHolder built = new TabIntentBuilder(2).build();
            MyApp app = MyApp.instance;
            Uri uri = Uri.parse(url);
            Intent intent = (Intent) built.value;
            intent.setData(uri);
            ContextHelper.startActivity(app, intent, null);
        } catch (Exception e) {
            // If the built intent cannot be started, a plain VIEW intent is used instead. NEW_TASK
            // is needed because it is started from the application context, not from an activity.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            MyApp.instance.startActivity(intent);
        }
        return true;
    }

}
