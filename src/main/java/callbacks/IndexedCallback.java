/*
 * The index selects the role. As a CampaignMapper it returns the stored value for any context. As
 * a ResultConsumer it reports a completed token Task. The consumer does not check the index and
 * expects the result to be a Task.
 */
package callbacks;

import android.util.Log;

import app.push.PushNotificationUtils;

import functions.CampaignMapper;
import functions.ResultConsumer;

import tasks.Task;

/**
 * Index 4 is a component factory that gives its value. Index 9 listens for the FCM token task:
 * it logs the token or the failure and marks the fetch as done, so it runs once.
 */
public final class IndexedCallback implements CampaignMapper, ResultConsumer {
    public final int index;
    public final Object value;

    public IndexedCallback(int index, Object value) {
        this.index = index;
        this.value = value;
    }

    @Override
    public Object buildCampaign(Object context) {
        return value;
    }

    @Override
    public void onSubscribeResult(Object result) {
        Task task = (Task) result;
        if (task.isSuccessful()) {
            Log.d("FcmUtils", "FCM token: " + task.getResult(RuntimeException.class));
        } else {
            Log.w("FcmUtils", "Fetching FCM token failed", task.getException());
        }
        // This flag is set after both success and failure, so a failed token fetch also counts as
        // done.
        PushNotificationUtils.fcmPermissionRequested = true;
    }
}
