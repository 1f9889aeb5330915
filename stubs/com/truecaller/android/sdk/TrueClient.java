package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for Truecaller's client: Truecaller is not on this device, so sharing fails. */
public class TrueClient {
    private final ITrueCallback callback;

    public TrueClient(ITrueCallback callback) {
        this.callback = callback;
    }

    public void getTruecallerUserProfile(Activity activity) {
        callback.onFailureProfileShared(new TrueError(0));
    }

    /**
     * Never handles a result, unlike the real client.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
