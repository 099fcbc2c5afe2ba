/*
 * Adapts observer signals to the app's function interfaces, in one of two modes. In mode 1 it sits
 * mid-chain and forwards onSubscribe, mapped items, errors and completion to the next Observer. In
 * mode 0 it ends the chain, handing items and the error to two ResultConsumers and ignoring
 * completion. The done flag lets only the first terminal signal through. An exception thrown while
 * handling an item disposes the upstream and is reported once, and later items are dropped.
 */
package consumers;

import android.util.Log;

import disposable.Disposable;

import functions.CampaignMapper;
import functions.ResultConsumer;

import rx.Observer;

/**
 * Mode 1 maps: receiver is the downstream Observer and handler a CampaignMapper applied to each
 * item. Mode 0 ends the chain: items go to receiver and the error goes to handler, both
 * ResultConsumers.
 */
public class CallbackObserver implements Observer {
    public final Object receiver;
    public final Object handler;
    public final int mode;
    public Disposable upstream;
    /** Set by the first error or completion; later signals are dropped. */
    public boolean done;

    public CallbackObserver(Object receiver, Object handler, int mode) {
        this.receiver = receiver;
        this.handler = handler;
        this.mode = mode;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Kept so that an item that fails to process can stop the source.
        upstream = d;
        if (mode == 1) {
            ((Observer) receiver).onSubscribe(d);
        }
    }

    @Override
    public void onNext(Object item) {
        if (done) {
            return;
        }
        try {
            if (mode == 1) {
                Object mapped = ((CampaignMapper) handler).buildCampaign(item);
                ((Observer) receiver).onNext(mapped);
            } else {
                ((ResultConsumer) receiver).onSubscribeResult(item);
            }
        } catch (Throwable e) {
            // The source is disposed before the error goes out, so it stops sending items. Any
            // Throwable, not just an Exception, takes this path.
            if (upstream != null) {
                upstream.dispose();
            }
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (done) {
            return;
        }
        done = true;
        if (mode == 1) {
            ((Observer) receiver).onError(e);
            return;
        }
        try {
            ((ResultConsumer) handler).onSubscribeResult(e);
        } catch (Throwable inner) {
            // An exception from the error consumer is logged instead of rethrown, since nothing
            // further down can take it.
            Log.e("CallbackObserver", "error consumer failed", inner);
        }
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        // Mode 0 has no completion callback, so completion only sets done.
        if (mode == 1) {
            ((Observer) receiver).onComplete();
        }
    }
}
