/*
 * Posts each Runnable to the main looper. The returned Disposable removes the Runnable if it has
 * not run yet, and after it has run, dispose only marks it.
 */
package mainthread;

import android.os.Handler;
import android.os.Looper;

import disposable.Disposable;

import rx.Scheduler;

/** Runs work on the main looper, in the order it was scheduled. */
public final class MainThreadScheduler extends Scheduler {
    public static final Scheduler instance = new MainThreadScheduler();

    @Override
    public Disposable scheduleDirect(Runnable run) {
        // A new Handler for each call still posts to the one main queue, so order is kept.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(run);
        return new Disposable() {
            private boolean disposed;

            @Override
            public void dispose() {
                disposed = true;
                handler.removeCallbacks(run);
            }

            @Override
            public boolean isDisposed() {
                return disposed;
            }
        };
    }
}
