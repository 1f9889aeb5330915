package com.google.android.gms.auth.api.signin;

/** Stand-in for a Google account: its email. */
public class GoogleSignInAccount {
    private final String email;

    public GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
