package com.google.android.gms.common.api;

/** Stand-in for Play services' API error; its message carries the status code. */
public class ApiException extends Exception {

    /**
     * Unlike the real class, it keeps no getStatusCode.
     */
    public ApiException(int statusCode) {
        super("status " + statusCode);
    }
}
