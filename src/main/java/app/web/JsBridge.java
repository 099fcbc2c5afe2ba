/*
 * Exposes methods to the page's JavaScript and carries out the native work they ask for. The page
 * calls jsbridge with a JSON envelope that names a method and its parameters. The switch then
 * hands off to a browser launch, analytics event logging, Google sign-in, an app-info reply or the
 * share sheet, and share offers a direct path to the same sharing code. Replies go back through
 * evaluateJs, which calls a named window function on the WebView. The activity, webView and signIn
 * fields are set from outside and decide which of these paths can run.
 */
package app.web;

import util.ChannelUtil;

import clientapi.ClientOptions;

import share.ShareRunnable;

import signin.SignInClient;

import signinutil.SignInIntentFactory;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.lanlelia.pro.sim.MoreGameActivity;
import com.lanlelia.pro.sim.MyApp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class JsBridge {
    private static final String TAG = "GoldJsBridge";
    /**
     * Needed for Google sign-in and preferred for posting share work to the UI thread; may be
     * null.
     */
    public MoreGameActivity activity;
    public WebView webView;
    public SignInClient signIn;

    @JavascriptInterface
    public void jsbridge(String params) {
        try {
            // Expected input looks like {"method":"getAppInfo","params":"{}"}. params is read as a
            // string and parsed again as its own JSON object, so a missing or unparsable params
            // ends the call in the catch below.
            JSONObject jsonObject = new JSONObject(params);
            String method = jsonObject.getString("method");
            Log.e(TAG, "json method:" + method);
            String jsParams = jsonObject.getString("params");
            Log.e(TAG, "json params:" + jsParams);
            JSONObject paramsJson = new JSONObject(jsParams);
            // Unknown method names fall through to default and are ignored, and any exception in a
            // branch is only logged.
            switch (method) {
                case "openBrower":
                case "launchOtherApp":
                    String jsUrl = paramsJson.getString("url");
                    Log.e(TAG, "json url:" + jsUrl);
                    Intent browserIntent = new Intent();
                    browserIntent.setAction("android.intent.action.VIEW");
                    browserIntent.setData(Uri.parse(jsUrl));
                    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApp.instance.startActivity(browserIntent);
                    break;
                case "afTrackEvent":
                    String eventName = paramsJson.getString("eventName");
                    Log.e(TAG, "json eventName:" + eventName);
                    Map<String, Object> eventValuesMap = new HashMap<>();
                    if (paramsJson.has("eventValues")) {
                        JSONObject eventValuesJson = paramsJson.getJSONObject("eventValues");
                        Iterator<String> keys = eventValuesJson.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // Every value is stored as its string form, so numbers reach the event
                            // log as text.
                            eventValuesMap.put(key, eventValuesJson.getString(key));
                        }
                        Log.e(TAG, "json eventValues:" + eventValuesMap);
                    }
                    AppsFlyerLib.getInstance().logEvent(MyApp.instance, eventName, eventValuesMap);
                    break;
                case "googleSignIn":
                    if (activity != null) {
                        signInWithGoogle();
                    } else {
                        Log.e(TAG, "Activity not set for Google login");
                    }
                    break;
                case "getAppInfo":
                    getAppInfo();
                    break;
                case "systemShare":
                    systemShare(paramsJson);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in jsbridge: " + e.getMessage());
        }
    }

    public final void signInWithGoogle() {
        SignInClient client = signIn;
        int mode = client.getImplementationMode();
        // Example: mode 3 gives index 2 and the fallback intent, mode 4 gives index 3 and the
        // plain intent, and any other non-zero mode gives the no-implementation intent; mode 0
        // throws.
        int index = mode - 1;
        if (mode == 0) {
            throw new NullPointerException();
        }
        ClientOptions options = client.options;
        Context context = client.context;
        Intent intent;
        // Pick the sign-in intent matching the client's implementation mode.
        if (index == 2) {
            SignInIntentFactory.logger.debug("getFallbackSignInIntent()", new Object[0]);
            intent = SignInIntentFactory.create(context, (GoogleSignInOptions) options);
            intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
        } else if (index == 3) {
            intent = SignInIntentFactory.create(context, (GoogleSignInOptions) options);
        } else {
            SignInIntentFactory.logger.debug("getNoImplementationSignInIntent()", new Object[0]);
            intent = SignInIntentFactory.create(context, (GoogleSignInOptions) options);
            intent.setAction("com.google.android.gms.auth.NO_IMPL");
        }
        // The result comes back to the activity's onActivityResult with request code 9001, so that
        // handler must check for the same number.
        activity.startActivityForResult(intent, 9001);
        Log.e(TAG, "signInWithGoogle");
    }

    @JavascriptInterface
    public void share(String params) {
        try {
            systemShare(new JSONObject(params));
        } catch (Exception e) {
            Log.e(TAG, "Error sharing from direct bridge: " + e.getMessage());
        }
    }

    public final void systemShare(JSONObject jsonObject) {
        try {
            String title = jsonObject.optString("title", "");
            String text = jsonObject.optString("text", "");
            String url = jsonObject.optString("url", "");
            // Example: text "Hi" and url "u" give "Hi\nu". Text that already contains the url is
            // used alone, and empty text leaves just the url.
            String shareText = url;
            if (text.length() != 0) {
                if (url.length() != 0 && !text.contains(url)) {
                    shareText = text + "\n" + url;
                } else {
                    shareText = text;
                }
            }
            ShareRunnable shareTask = new ShareRunnable(this, shareText, title, jsonObject.optString("chooserTitle", "Share"), 1);
            // Runs the share on the activity's UI thread when possible, otherwise queues it on the
            // WebView's thread, and runs it on the calling thread only when neither is set.
            if (activity != null) {
                activity.runOnUiThread(shareTask);
            } else if (webView != null) {
                webView.post(shareTask);
            } else {
                shareTask.run();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error sharing: " + e.getMessage());
        }
    }

    public final void getAppInfo() {
        try {
            JSONObject appInfo = new JSONObject();
            appInfo.put("appVersion", ChannelUtil.getVersionName(MyApp.instance.getApplicationContext()));
            appInfo.put("pkgName", MyApp.instance.getApplicationContext().getPackageName());
            appInfo.put("appShare", 49);
            Log.e(TAG, "getAppInfo:" + appInfo.toString());
            // Sends the info to the page by calling window.onAppInfo with this JSON as its
            // argument.
            evaluateJs(appInfo.toString(), "onAppInfo");
        } catch (Exception e) {
            Log.e(TAG, "Error getting app info", e);
        }
    }

    public final void evaluateJs(final String value, String callbackName) {
        if (webView != null) {
            // value is inserted into the script as-is, so it must already be a JavaScript
            // expression such as JSON text. For getAppInfo this yields
            // javascript:window.onAppInfo({...}).
            final String jsCode = "javascript:window." + callbackName + "(" + value + ")";
            // Posted because bridge methods run off the UI thread while evaluateJavascript must
            // run on the WebView's thread. With no webView the reply is dropped.
            webView.post(() -> webView.evaluateJavascript(jsCode, null));
        }
    }

}
