package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for a Firebase push: the sender and its data map. */
public final class RemoteMessage {
    private final String from;
    private final Map<String, String> data;

    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = new HashMap<>(data);
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "RemoteMessage from " + from + " " + data;
    }
}
