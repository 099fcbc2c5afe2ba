/*
 * Builds a new-task VIEW intent marked for custom tabs and returns it in a holder.
 */
package tabs;

import android.content.Intent;
import android.os.Bundle;

import holder.ValueHolder;

/** Builds the VIEW intent that opens a link in a custom tab. */
public final class TabIntentBuilder {
    public final int kind;

    public TabIntentBuilder(int kind) {
        this.kind = kind;
    }

    /** A holder of the intent; the caller sets its data and starts it from the app context. */
    public ValueHolder build() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Bundle extras = new Bundle();
        // The presence of the session key, even with a null binder, is what marks the intent as a
        // custom tab request.
        extras.putBinder("android.support.customtabs.extra.SESSION", null);
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return new ValueHolder(intent);
    }
}
