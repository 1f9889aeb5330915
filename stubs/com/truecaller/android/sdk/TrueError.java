package com.truecaller.android.sdk;

/** Stand-in for a Truecaller error. */
public class TrueError {
    private final int errorType;

    public TrueError(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}
