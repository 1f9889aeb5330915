package com.facebook.login;

import com.facebook.AccessToken;

/** Stand-in for Facebook's login manager: logging out forgets the current token. */
public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
