/*
 * Starts MoreGameActivity with a url extra and checks the page it loads, the loading views, the
 * WebView debugging switch, asset interception and link handling. start builds a fresh activity
 * through setup and idles the main looper, so each check sees the state after posted startup work.
 * The tests then call the WebViewClient and WebChromeClient that the activity installed, taken
 * from the WebView's shadow, as the WebView itself would. DebugSwitch applies only to the
 * debugging test, through that test's own @Config.
 */
package com.lanlelia.pro.sim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWebView;

/** Loads the game page in MoreGameActivity and drives its WebView clients. */
@RunWith(RobolectricTestRunner.class)
public class GamePageTest {
    /**
     * The url goes in as the "url" extra of an explicit intent, and each call makes a new
     * activity.
     */
    private static MoreGameActivity start(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreGameActivity.class);
        MoreGameActivity activity = Robolectric.buildActivity(MoreGameActivity.class, intent.putExtra("url", url))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Records the last WebView debugging switch. */
    @Implements(WebView.class)
    public static class DebugSwitch extends ShadowWebView {
        /**
         * Boxed, so it stays null until the activity calls the switch; assertEquals(false,
         * debugging) then fails instead of matching a default false.
         */
        static Boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    /**
     * A GET for url as a sub-resource request, with no redirect, gesture or headers, which is
     * enough for shouldInterceptRequest.
     */
    private static WebResourceRequest get(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    @Test
    public void loadsOnlyAppUrlsAndHidesLoadingWhenDone() {
        String[][] cases = {{"https://play.example/game?id=1", "https://play.example/game?id=1"},
                {"https://other.example/x", "https://play.example"}};
        for (String[] c : cases) {
            MoreGameActivity activity = start(c[0]);
            assertEquals(c[1], shadowOf(activity.webView).getLastLoadedUrl());
            // Right after start the loading image has a drawable, and it is hidden only once
            // progress reaches 100.
            assertNotNull(activity.loadingImage.getDrawable());
            // Progress 100 is reported straight to the chrome client, after which both loading
            // views must be GONE.
            shadowOf(activity.webView).getWebChromeClient().onProgressChanged(activity.webView, 100);
            assertEquals(View.GONE, activity.progressBar.getVisibility());
            assertEquals(View.GONE, activity.loadingImage.getVisibility());
        }
    }

    @Test
    @Config(shadows = DebugSwitch.class)
    public void opensPageToDebuggingOnlyInDebuggableBuilds() {
        start("https://play.example");
        // The test application is not debuggable at first, so the first start must switch
        // debugging off.
        assertEquals(false, DebugSwitch.debugging);
        // Setting FLAG_DEBUGGABLE on the application's own ApplicationInfo between the two starts
        // makes the second start switch debugging on. The flag stays set for the rest of this
        // test.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        start("https://play.example");
        assertEquals(true, DebugSwitch.debugging);
    }

    @Test
    public void servesListedAssetsFromCache() throws Exception {
        MoreGameActivity activity = start("https://play.example");
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // A listed asset under /_next/ is served from the app's assets at luckybear_cache/next/
        // (without the underscore), as text/css with Access-Control-Allow-Origin set to *.
        WebResourceResponse response = client.shouldInterceptRequest(activity.webView,
                get("https://play.example/_next/placeholder.css"));
        assertEquals("text/css", response.getMimeType());
        assertEquals("*", response.getResponseHeaders().get("Access-Control-Allow-Origin"));
        // Compared byte for byte with the file in the source tree, read relative to the directory
        // the test runs in.
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/luckybear_cache/next/placeholder.css")),
                response.getData().readAllBytes());
        // An unlisted file in the same folder gives null, which leaves the WebView to load it
        // itself.
        assertNull(client.shouldInterceptRequest(activity.webView, get("https://play.example/_next/other.css")));
    }

    @Test
    public void opensOutsideLinksInViewer() {
        MoreGameActivity activity = start("https://play.example");
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Clears intents left over from start, so the checks below see only what
        // shouldOverrideUrlLoading starts.
        app.clearNextStartedActivities();
        // A link to another host returns true, so the WebView does not load it, and an ACTION_VIEW
        // intent opens that exact url.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://other.example/page"));
        Intent started = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://other.example/page"), started.getData());
        // A link on play.example returns false, leaving it to the WebView, and starts nothing.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://play.example/luckybear/a"));
        assertNull(app.getNextStartedActivity());
    }
}
