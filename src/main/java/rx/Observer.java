/*
 * Declares the four callbacks through which a source's signals reach a consumer.
 */
package rx;

import disposable.Disposable;

/** Receives the signals of an ObservableSource: items, then either an error or completion. */
public interface Observer {
    void onSubscribe(Disposable d);

    void onNext(Object item);

    void onError(Throwable e);

    void onComplete();
}
