/*
 * Holds off subscribing the observer to the source until a scheduler runs this task, and lets the
 * subscription be called off before then through dispose.
 */
package operators;

import disposable.Disposable;
import disposable.DisposableSlot;

import dispose.DisposableHelper;

import rx.Observer;

/** Subscribes the observer to the source when run, on whatever thread runs it. */
public final class SubscribeOnTask implements Runnable, Disposable {
    public final Observer observer;
    public final ObservableSource source;
    /** The scheduled run, so disposing this task cancels it. */
    public final DisposableSlot disposable = new DisposableSlot();

    public SubscribeOnTask(Observer observer, ObservableSource source) {
        this.observer = observer;
        this.source = source;
    }

    @Override
    public void run() {
        // A task disposed before it runs never subscribes. A dispose that comes after subscribe
        // has begun is not checked again here.
        if (!isDisposed()) {
            source.subscribe(observer);
        }
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(disposable);
    }

    @Override
    public boolean isDisposed() {
        return disposable.get() == DisposableHelper.DISPOSED;
    }
}
