/*
 * Stores the activity as the inherited holder value, tagged with kind.
 */
package worker;

import holder.ValueHolder;

/** Kind 17 holds the activity that hosts the WebView. */
public final class WebViewWorker extends ValueHolder {
    public final int kind;

    public WebViewWorker(int kind, Object activity) {
        super(activity);
        this.kind = kind;
    }
}
