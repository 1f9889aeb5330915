package com.facebook.accountkit;

/** Stand-in for Account Kit's callback. */
public interface AccountKitCallback<RESULT> {
    void onSuccess(RESULT result);

    void onError(AccountKitError error);
}
