/*
 * Reflects WebView page-load progress on the activity's progress bar and loading image, and serves
 * file inputs from the page through a system chooser. Only one file request is kept at a time. Its
 * callback is stored in the activity's filePathCallback field, and the chooser is started with
 * request code 10001, so the answer to the page must come from that field.
 */
package app.splash;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lanlelia.pro.sim.MoreGameActivity;

public final class MoreGameChromeClient extends WebChromeClient {
    public final MoreGameActivity activity;

    public MoreGameChromeClient(MoreGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        activity.progressBar.setProgress(newProgress);
        // Only exactly 100 hides the indicators, so 99 keeps them visible.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
            activity.loadingImage.setVisibility(View.GONE);
        } else {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.loadingImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Custom File Chooser support.
     * Handles &lt;input type="file"&gt; requests from JS.
     */
    @Override
    public boolean onShowFileChooser(WebView webView,
            ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        // Cancel any previous callback
        if (activity.filePathCallback != null) {
            // Answering null resolves the earlier page request as cancelled before it is replaced.
            activity.filePathCallback.onReceiveValue(null);
        }
        activity.filePathCallback = filePathCallback;

        Intent intent = fileChooserParams.createIntent();
        try {
            activity.startActivityForResult(intent, 10001);
            // Returning true tells WebView that the callback will be answered later.
            return true;
        } catch (android.content.ActivityNotFoundException e) {
            // Cleared because no result will arrive, and returning false tells WebView that the
            // request was not handled.
            activity.filePathCallback = null;
            Log.e("MoreGameActivity", "No activity found to handle file chooser intent", e);
            return false;
        }
    }
}
