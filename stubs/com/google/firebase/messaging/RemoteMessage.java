package com.google.firebase.messaging;

import java.util.Map;

/** Stand-in for an FCM message: its id and its data payload. */
public final class RemoteMessage {
    private final String messageId;
    private final Map<String, String> data;

    /**
     * Firebase's public constructor takes a Bundle instead.
     */
    public RemoteMessage(String messageId, Map<String, String> data) {
        this.messageId = messageId;
        this.data = data;
    }

    public String getMessageId() {
        return messageId;
    }

    public Map<String, String> getData() {
        return data;
    }
}
