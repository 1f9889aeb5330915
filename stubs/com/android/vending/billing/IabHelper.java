package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Play in-app billing helper. Play billing can't be had here: every purchase
 * answers unpaid (billing unavailable), unless a test's own call to setTestPurchaseToken has set
 * a purchase, which the next flow then reports.
 */
public class IabHelper {
    private static String testPurchaseToken;
    private boolean setupDone;

    public IabHelper(Context context, String base64PublicKey) {
    }

    public static void setTestPurchaseToken(String token) {
        testPurchaseToken = token;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        setupDone = true;
        // Calls the listener at once with success and binds no Play billing service, unlike the
        // real helper, which answers later.
        listener.onIabSetupFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode,
                                               OnIabPurchaseFinishedListener listener) {
        if (setupDone && testPurchaseToken != null) {
            listener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Success"),
                    new Purchase(sku, testPurchaseToken));
        } else {
            listener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing is not available"), null);
        }
    }

    /**
     * Always false; the real helper handles its own request code and returns true.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        setupDone = false;
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }
}
