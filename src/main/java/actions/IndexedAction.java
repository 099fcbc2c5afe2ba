/*
 * Serves as both a step of the event report chain and its final consumer, and the index chooses
 * the role. As a mapper it parses or checks the reply. As a consumer it logs the outcome. It must
 * be wrapped in the map observer or the end observer that fits its index. An index other than 20
 * or 21 throws from buildCampaign.
 */
package actions;

import android.util.Log;

import functions.CampaignMapper;
import functions.ResultConsumer;

import java.io.IOException;

import org.json.JSONObject;

/**
 * The steps of a push event report: 20 turns the reply into JSON, 21 fails on a non-zero code,
 * 22 logs success and 23 logs the failure.
 */
public final class IndexedAction implements CampaignMapper, ResultConsumer {
    public final int index;

    public IndexedAction(int index) {
        this.index = index;
    }

    @Override
    public Object buildCampaign(Object item) throws Exception {
        switch (index) {
            case 20:
                return new JSONObject((String) item);
            case 21:
                JSONObject reply = (JSONObject) item;
                // A reply without a code counts as -1, so it fails like a refusal. The thrown
                // IOException ends the chain through onError.
                if (reply.optInt("code", -1) != 0) {
                    throw new IOException("event report refused: " + reply);
                }
                return reply;
            default:
                throw new UnsupportedOperationException("IndexedAction " + index + " maps nothing");
        }
    }

    @Override
    public void onSubscribeResult(Object result) {
        if (index == 22) {
            Log.d("FcmUtils", "eventReport success: " + result);
        } else {
            // Any index other than 22 treats result as the Throwable handed to the error consumer.
            Log.e("FcmUtils", "eventReport failed", (Throwable) result);
        }
    }
}
