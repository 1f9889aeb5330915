package com.facebook;

import org.json.JSONObject;

/** Stand-in for a Graph API response. */
public class GraphResponse {
    private final JSONObject object;

    GraphResponse(JSONObject object) {
        this.object = object;
    }

    @Override
    public String toString() {
        // The SDK's response also carries the JSON and any error.
        return "GraphResponse " + object;
    }
}
