/*
 * Completes its task with a value or with an exception. Either call made a second time throws.
 */
package tasks;

/** Completes its task. */
public final class TaskSource {
    public final Task task = new Task();

    public void setResult(Object value) {
        task.complete(value, null);
    }

    public void setException(Exception error) {
        task.complete(null, error);
    }
}
