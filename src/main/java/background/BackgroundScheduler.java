/*
 * Runs each Runnable on a cached thread pool, which reuses idle threads and adds new ones as
 * needed. It returns a Disposable that cancels the task. The static instance is the one shared
 * pool.
 */
package background;

import disposable.Disposable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import rx.Scheduler;

/** Runs work on a pool of daemon background threads. */
public final class BackgroundScheduler extends Scheduler {
    public static final Scheduler instance = new BackgroundScheduler();

    private final ExecutorService executor = Executors.newCachedThreadPool(run -> {
        Thread thread = new Thread(run, "background");
        // Daemon threads do not keep the JVM alive once they are the only threads left.
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public Disposable scheduleDirect(Runnable run) {
        Future<?> future = executor.submit(run);
        return new Disposable() {
            @Override
            public void dispose() {
                // true interrupts the task if it is already running. Work that ignores interrupts
                // still runs to its end.
                future.cancel(true);
            }

            @Override
            public boolean isDisposed() {
                return future.isCancelled();
            }
        };
    }
}
