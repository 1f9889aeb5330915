package com.truecaller.android.sdk;

/** Stand-in for Truecaller's profile callback. */
public interface ITrueCallback {
    void onSuccesProfileShared(TrueProfile trueProfile);

    void onFailureProfileShared(TrueError trueError);
}
