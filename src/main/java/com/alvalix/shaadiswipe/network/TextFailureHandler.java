/*
 * Overrides loopj's JSON-body failure callback so that it also calls the String-body failure
 * callback. A subclass can then handle every failure in the text override alone.
 */
package com.alvalix.shaadiswipe.network;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * A JSON reply handler whose failures with a JSON body, or with none at all (no connection, a
 * timeout), reach the text failure callback too, with the body as text ("null" when there is none).
 */
public class TextFailureHandler extends JsonHttpResponseHandler {
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // The parent's handling runs first, before the text callback runs.
        super.onFailure(statusCode, headers, throwable, errorResponse);
        onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
    }
}
