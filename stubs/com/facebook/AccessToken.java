package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for a Facebook access token. Facebook's sign-in can't be had here: a test or the start
 * sets the signed-in account with setCurrentAccessToken, a token and the profile (id, name, email,
 * gender, birthday) that the Graph "me" request then reports.
 */
public class AccessToken {
    private static AccessToken current;
    private final String token;
    private final JSONObject profile;

    public AccessToken(String token, JSONObject profile) {
        this.token = token;
        this.profile = profile;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    /**
     * The SDK's token holds no profile; here it feeds the Graph stub.
     */
    JSONObject getProfile() {
        return profile;
    }
}
