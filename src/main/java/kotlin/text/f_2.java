package kotlin.text;

import consumers.CallbackObserver;

import functions.CampaignMapper;

import rx.Observer;

/** The map step: each item goes through mapper.buildCampaign and the result goes downstream. */
public final class f_2 extends CallbackObserver {
    public final int kind;

    public f_2(Observer downstream, CampaignMapper mapper, int kind) {
        super(downstream, mapper, 1);
        this.kind = kind;
    }
}
