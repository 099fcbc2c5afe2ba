/*
 * Builds a plain-text send intent from the text and title and wraps it in a chooser. It starts the
 * chooser from the bridge's activity or, when there is none, from the application.
 */
package share;

import android.content.Context;
import android.content.Intent;

import app.web.JsBridge;

import com.lanlelia.pro.sim.MyApp;

/** Kind 1 opens the system share chooser for the text, with the title as its subject. */
public final class ShareRunnable implements Runnable {
    public final JsBridge bridge;
    public final String text;
    public final String title;
    public final String chooserTitle;
    public final int kind;

    public ShareRunnable(JsBridge bridge, String text, String title, String chooserTitle, int kind) {
        this.bridge = bridge;
        this.text = text;
        this.title = title;
        this.chooserTitle = chooserTitle;
        this.kind = kind;
    }

    @Override
    public void run() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        Intent chooser = Intent.createChooser(send, chooserTitle);
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws. An activity context needs no flag.
        Context context = bridge.activity;
        if (context == null) {
            context = MyApp.instance;
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
