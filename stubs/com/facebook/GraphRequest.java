package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the Graph "me" request: answers with the requested fields of the token's profile. */
public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Builds the reply from the token's stored profile with no network call, and returns nothing
     * where the SDK returns a task.
     */
    public void executeAsync() {
        final JSONObject me = new JSONObject();
        String fields = parameters.getString("fields", "id,name");
        for (String field : fields.split(",")) {
            try {
                if (accessToken.getProfile().has(field)) {
                    me.put(field, accessToken.getProfile().get(field));
                }
            } catch (JSONException e) {
                throw new FacebookException(e.getMessage());
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me, new GraphResponse(me));
            }
        });
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
