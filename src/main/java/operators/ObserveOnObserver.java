/*
 * Wraps a downstream observer. onSubscribe passes straight through on the calling thread, while
 * items, errors and completion each reach the downstream through the scheduler.
 */
package operators;

import disposable.Disposable;

import rx.Observer;
import rx.Scheduler;

/** Hands every signal on to the downstream observer on the given scheduler. */
public final class ObserveOnObserver implements Observer {
    public final Observer downstream;
    public final Scheduler scheduler;

    public ObserveOnObserver(Observer downstream, Scheduler scheduler) {
        this.downstream = downstream;
        this.scheduler = scheduler;
    }

    @Override
    public void onSubscribe(Disposable d) {
        downstream.onSubscribe(d);
    }

    @Override
    public void onNext(Object item) {
        // Each signal is a separate scheduled run, so the downstream sees signals in order only if
        // the scheduler keeps the order they were submitted in.
        scheduler.scheduleDirect(() -> downstream.onNext(item));
    }

    @Override
    public void onError(Throwable e) {
        scheduler.scheduleDirect(() -> downstream.onError(e));
    }

    @Override
    public void onComplete() {
        scheduler.scheduleDirect(downstream::onComplete);
    }
}
