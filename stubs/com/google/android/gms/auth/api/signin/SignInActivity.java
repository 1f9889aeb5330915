package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Google's account picker. Google's sign-in can't be had here: it finishes at once
 * with the account that a test or the start set in GoogleSignIn.account, else cancelled.
 */
public class SignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(GoogleSignIn.account != null ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
