/*
 * Sends page requests to MoreGameActivity's bridge and checks the effects: intents read from the
 * activity's shadow, log lines, or the last script the WebView evaluated. Each test gets a fresh
 * activity from setUp. call turns a method name and a JSON params string into the request that
 * AssetCache.bridge.jsbridge parses. Replies to the page are read through result, which idles the
 * main looper first so that work the bridge posted has run before the script is read. Sign-in and
 * file-chooser answers are fed straight into onActivityResult, using the request codes the
 * activity used.
 */
package com.lanlelia.pro.sim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import app.web.AssetCache;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** Page calls through JsBridge; parseResult needs a WebView provider, so it gives null. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BridgeTest.NoProvider.class)
public class BridgeTest {
    /**
     * Rebuilt before every test, so intents and scripts left by one test never reach another.
     */
    private MoreGameActivity activity;

    @Before
    public void setUp() {
        // setup runs the lifecycle through resume, so webView and its clients exist before any
        // test uses them.
        activity = Robolectric.buildActivity(MoreGameActivity.class).setup().get();
    }

    /**
     * params travels as a JSON string, not as a nested object: quote escapes it, so
     * call("getAppInfo", "{}") sends {"method":"getAppInfo","params":"{}"}.
     */
    private void call(String method, String params) {
        AssetCache.bridge.jsbridge("{\"method\":\"" + method + "\",\"params\":" + JSONObject.quote(params) + "}");
    }

    /**
     * Expects the last evaluated script to be javascript:window.<callback>(<json>) and parses what
     * lies between the prefix and the last character; for javascript:window.onAppInfo({"a":1})
     * that is {"a":1}.
     */
    private JSONObject result(String callback) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(activity.webView).getLastEvaluatedJavascript();
        String prefix = "javascript:window." + callback + "(";
        // The script itself is the failure message, so a reply sent to the wrong callback shows
        // what was actually sent.
        assertTrue(js, js.startsWith(prefix));
        return new JSONObject(js.substring(prefix.length(), js.length() - 1));
    }

    /**
     * Takes the next started activity, which must be a chooser titled picker that wraps a
     * plain-text ACTION_SEND; both share tests send title T, so the subject is fixed here.
     */
    private void assertShare(String text, String picker) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(picker, chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The typed getParcelableExtra overload needs API 33 or later.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("T", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void openUrlMethodsViewUrl() {
        // Each pass takes its own intent with getNextStartedActivity, so the second method cannot
        // pass on the first one's intent.
        for (String method : new String[] {"openBrower", "launchOtherApp"}) {
            call(method, "{\"url\":\"https://a.b/" + method + "\"}");
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("https://a.b/" + method, intent.getDataString());
        }
    }

    @Test
    public void afTrackEvent() {
        call("afTrackEvent", "{\"eventName\":\"win\",\"eventValues\":{\"n\":\"3\"}}");
        // AppsFlyerLib.logEvent logs "logEvent <name> <values>", so eventValues must reach it as a
        // map whose toString is {n=3}.
        assertEquals("logEvent win {n=3}", ShadowLog.getLogsForTag("AppsFlyer").get(0).msg);
    }

    @Test
    public void getAppInfo() throws Exception {
        call("getAppInfo", "{}");
        JSONObject info = result("onAppInfo");
        assertEquals("1.0", info.getString("appVersion"));
        assertEquals("com.lanlelia.pro.sim", info.getString("pkgName"));
    }

    @Test
    public void systemShare() {
        call("systemShare", "{\"title\":\"T\",\"text\":\"Hi\",\"url\":\"https://a.b\",\"chooserTitle\":\"Pick\"}");
        assertShare("Hi\nhttps://a.b", "Pick");
    }

    @Test
    public void shareDirect() {
        // Called without jsbridge and without chooserTitle. The text already holds the url, and
        // the expected text is that text alone, with the chooser titled Share.
        AssetCache.bridge.share("{\"title\":\"T\",\"text\":\"A https://a.b\",\"url\":\"https://a.b\"}");
        assertShare("A https://a.b", "Share");
    }

    @Test
    public void googleSignIn() {
        call("googleSignIn", "{}");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The sign-in screen is started for result with code 9001, the same code that signInResult
        // and signInCancelled answer with.
        assertEquals(9001, started.requestCode);
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity",
                started.intent.getComponent().getClassName());
    }

    @Test
    public void signInResult() throws Exception {
        // The account travels as a Serializable extra under googleSignInAccount, and the reply's
        // credential must be its id token.
        activity.onActivityResult(9001, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", new GoogleSignInAccount("token-1")));
        JSONObject reply = result("onGoogleSignInResult");
        assertTrue(reply.getBoolean("success"));
        assertEquals("token-1", reply.getString("credential"));
    }

    @Test
    public void signInCancelled() throws Exception {
        // A cancelled result with no intent must still answer the page, with success false.
        activity.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        assertFalse(result("onGoogleSignInResult").getBoolean("success"));
    }

    /**
     * Opens the chooser through the WebView's chrome client, answers with request code 10001 and
     * returns what the callback received. got starts as {Uri.EMPTY}, so a callback that never
     * fires leaves a non-null one-element array, which fails both filePick and fileCancel.
     */
    private Uri[] chooseFile(int resultCode, Intent data) {
        Uri[][] got = {{Uri.EMPTY}};
        ValueCallback<Uri[]> callback = value -> got[0] = value;
        shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, callback, new Params());
        activity.onActivityResult(10001, resultCode, data);
        return got[0];
    }

    @Test
    public void filePick() {
        Uri uri = Uri.parse("content://a");
        // With parseResult giving null, the Uri here can only come from the result intent's data.
        assertArrayEquals(new Uri[] {uri}, chooseFile(Activity.RESULT_OK, new Intent().setData(uri)));
    }

    @Test
    public void fileCancel() {
        assertNull(chooseFile(Activity.RESULT_CANCELED, null));
    }

    @Implements(WebChromeClient.FileChooserParams.class)
    public static class NoProvider {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            return null;
        }
    }

    /**
     * A minimal concrete FileChooserParams: one-file open mode, an ACTION_GET_CONTENT intent, and
     * no accept types, capture, title or filename hint.
     */
    private static final class Params extends WebChromeClient.FileChooserParams {
        @Override
        public Intent createIntent() {
            return new Intent(Intent.ACTION_GET_CONTENT);
        }

        @Override
        public int getMode() {
            return MODE_OPEN;
        }

        @Override
        public String[] getAcceptTypes() {
            return null;
        }

        @Override
        public boolean isCaptureEnabled() {
            return false;
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public String getFilenameHint() {
            return null;
        }
    }
}
