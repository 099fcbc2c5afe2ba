package consumers;

import android.util.Log;

import disposable.Disposable;

import functions.CampaignMapper;
import functions.ResultConsumer;

import rx.Observer;

/**
 * Mode 1 maps: a is the downstream Observer and b a CampaignMapper applied to each item. Mode 0 ends
 * the chain: items go to a and the error goes to b, both ResultConsumers.
 */
public class CallbackObserver implements Observer {
    public final Object a;
    public final Object b;
    public final int mode;
    public Disposable upstream;
    /** Set by the first error or completion; later signals are dropped. */
    public boolean done;

    public CallbackObserver(Object a, Object b, int mode) {
        this.a = a;
        this.b = b;
        this.mode = mode;
    }

    @Override
    public void onSubscribe(Disposable d) {
        upstream = d;
        if (mode == 1) {
            ((Observer) a).onSubscribe(d);
        }
    }

    @Override
    public void onNext(Object item) {
        if (done) {
            return;
        }
        try {
            if (mode == 1) {
                Object mapped = ((CampaignMapper) b).buildCampaign(item);
                ((Observer) a).onNext(mapped);
            } else {
                ((ResultConsumer) a).onSubscribeResult(item);
            }
        } catch (Throwable e) {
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
            ((Observer) a).onError(e);
            return;
        }
        try {
            ((ResultConsumer) b).onSubscribeResult(e);
        } catch (Throwable inner) {
            Log.e("CallbackObserver", "error consumer failed", inner);
        }
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        if (mode == 1) {
            ((Observer) a).onComplete();
        }
    }
}
