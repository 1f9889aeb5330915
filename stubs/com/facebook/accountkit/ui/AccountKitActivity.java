package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;

/**
 * Stand-in for Account Kit's phone sign-in screen. No SMS can be sent here: it finishes at once,
 * signed in with the number that a test or the start set in phoneNumber, else cancelled.
 */
public class AccountKitActivity extends Activity {
    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitConfiguration";
    public static String phoneNumber;

    /**
     * The configuration extra is never read here; the real screen shapes its flow by it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean signedIn = phoneNumber != null;
        if (signedIn) {
            AccountKit.setCurrentAccount(new Account(new PhoneNumber(phoneNumber)));
        }
        Intent data = new Intent();
        data.putExtra(AccountKitLoginResult.RESULT_KEY, new AccountKitLoginResult(!signedIn));
        setResult(signedIn ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }

    public enum ResponseType {
        TOKEN
    }
}
