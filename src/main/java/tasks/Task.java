/*
 * Holds the one outcome of asynchronous work and the listeners waiting for it. TaskSource sets the
 * outcome through the package-private complete, which then hands the task to the queued listeners.
 */
package tasks;

import functions.ResultConsumer;

import java.util.ArrayList;
import java.util.List;

/** The result of work that completes once, with a value or an exception. */
public final class Task {
    private final List<ResultConsumer> listeners = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    /** The listener is given this task once it completes, or at once when it already has. */
    public void addOnCompleteListener(ResultConsumer listener) {
        // The check and the add share the lock with complete, so a listener is either queued
        // before completion or delivered right here, and never lost.
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return;
            }
        }
        deliver(listener);
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized Exception getException() {
        return exception;
    }

    /** The value; a failure of the given type is thrown as it is, any other wrapped. */
    public synchronized <X extends Throwable> Object getResult(Class<X> type) throws X {
        // Example: a task that failed with an IOException throws it for
        // getResult(IOException.class), but throws an IllegalStateException wrapping it for
        // getResult(RuntimeException.class).
        if (type.isInstance(exception)) {
            throw type.cast(exception);
        }
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        return result;
    }

    /**
     * A second completion throws. A null value with a null error counts as success.
     */
    void complete(Object value, Exception error) {
        List<ResultConsumer> waiting;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = error;
            // Listeners are copied and then run outside the lock, so a slow listener doesn't hold
            // up other threads that call into the task.
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (ResultConsumer listener : waiting) {
            deliver(listener);
        }
    }

    private void deliver(ResultConsumer listener) {
        try {
            listener.onSubscribeResult(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
