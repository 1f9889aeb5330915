package com.facebook;

import android.content.Intent;

/** Stand-in for the Facebook SDK's callback manager: no Facebook screen returns results here. */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Always false; the SDK routes results to registered callbacks.
                    return false;
                }
            };
        }
    }
}
