/*
 * Blocks the thread that runs it until the token arrives, then completes the TaskSource with the
 * token or the exception. A failure therefore reaches the source's listeners instead of escaping
 * the thread.
 */
package callbacks;

import com.google.firebase.messaging.FirebaseMessaging;

import tasks.TaskSource;

/** Kind 6 gets the FCM token into the source. */
public final class TaskRunnable implements Runnable {
    public final FirebaseMessaging messaging;
    public final TaskSource source;
    public final int kind;

    public TaskRunnable(FirebaseMessaging messaging, TaskSource source, int kind) {
        this.messaging = messaging;
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            source.setResult(messaging.blockingGetToken());
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
