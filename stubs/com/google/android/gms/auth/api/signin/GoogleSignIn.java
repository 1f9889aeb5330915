package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google Sign-In: the sign-in comes back with the account that a test or the start
 * set, else it fails with ApiException (status 12501, cancelled).
 */
public class GoogleSignIn {
    public static GoogleSignInAccount account;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    /**
     * The intent is ignored; the account is read when this is called, not from the returned
     * result.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        final GoogleSignInAccount signedIn = account;
        return new Task<GoogleSignInAccount>() {
            @Override
            public <X extends Throwable> GoogleSignInAccount getResult(Class<X> exceptionType) throws X {
                if (signedIn == null) {
                    throw exceptionType.cast(new ApiException(12501));
                }
                return signedIn;
            }
        };
    }
}
