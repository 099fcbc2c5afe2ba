/*
 * Declares the one call through which an observer subscribes to a source.
 */
package operators;

import rx.Observer;

/** Emits its items, then onComplete or onError, to the observer that subscribes. */
public interface ObservableSource {
    void subscribe(Observer observer);
}
