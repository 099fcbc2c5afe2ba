/*
 * Runs CallbackObserver in mode 1 with the downstream observer and the mapper, so errors and
 * completion pass straight to downstream.
 */
package operators;

import consumers.CallbackObserver;

import functions.CampaignMapper;

import rx.Observer;

/** The map step: each item goes through mapper.buildCampaign and the result goes downstream. */
public final class MapObserver extends CallbackObserver {
    public final int kind;

    public MapObserver(Observer downstream, CampaignMapper mapper, int kind) {
        super(downstream, mapper, 1);
        this.kind = kind;
    }
}
