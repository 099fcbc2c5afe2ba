/*
 * Makes the loaded page resolve a push path against its own origin and go there.
 * evaluateJavascript has to be called on the WebView's thread, so this Runnable is posted to that
 * thread.
 */
package common;

import com.lanlelia.pro.sim.MoreGameActivity;

import org.json.JSONObject;

/** Kind 8 passes a push path to the loaded page, which navigates to it from its own origin. */
public final class PostedTask implements Runnable {
    public final MoreGameActivity activity;
    public final String path;
    public final int kind;
    public final boolean flag;

    public PostedTask(MoreGameActivity activity, String path, int kind, boolean flag) {
        this.activity = activity;
        this.path = path;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void run() {
        // JSONObject.quote turns the path into a valid JavaScript string literal, so quotes or
        // backslashes in it cannot break the script. For example, "/shop" on a page with origin O
        // resolves to O/shop.
        activity.webView.evaluateJavascript("window.location.href = new URL("
                + JSONObject.quote(path) + ", window.location.origin).href;", null);
    }
}
