package com.facebook.accountkit;

import android.content.Context;

/**
 * Stand-in for Account Kit, Facebook's phone sign-in. Its servers can't be had here: the account
 * is the one that AccountKitActivity signed in with the number set by a test or the start.
 */
public final class AccountKit {
    private static boolean initialized;
    private static Account currentAccount;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static void setCurrentAccount(Account account) {
        currentAccount = account;
    }

    /**
     * Calls back at once, inside this call, whereas the real one answers after a network request.
     */
    public static void getCurrentAccount(AccountKitCallback<Account> callback) {
        if (currentAccount != null) {
            callback.onSuccess(currentAccount);
        } else {
            callback.onError(new AccountKitError(AccountKitError.Type.LOGIN_INVALIDATED));
        }
    }
}
