/*
 * Lets callers submit work to a subclass's threads. Subclasses supply only scheduleDirect, and
 * scheduleDelayed also routes to it.
 */
package rx;

import disposable.Disposable;

import java.util.concurrent.TimeUnit;

/** Runs work on its own threads; disposing the returned handle cancels work not yet started. */
public abstract class Scheduler {
    public abstract Disposable scheduleDirect(Runnable run);

    /** Schedules with no delay in the given unit. */
    public Disposable scheduleDelayed(Runnable run, TimeUnit unit) {
        return scheduleDirect(run);
    }
}
