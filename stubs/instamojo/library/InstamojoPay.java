package instamojo.library;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Stand-in for Instamojo's payment SDK. No payment can be made here: the result comes back as the
 * "ai.devsupport.instamojo" broadcast, and it is a failure unless a test's own call to
 * setTestPaymentResponse has set a successful one.
 */
public class InstamojoPay extends BroadcastReceiver {
    private static String testPaymentResponse;
    private InstapayListener listener;

    public static void setTestPaymentResponse(String response) {
        testPaymentResponse = response;
    }

    /**
     * The payment details in pay are ignored; only testPaymentResponse decides the result.
     */
    public void start(Activity activity, JSONObject pay, InstapayListener listener) {
        this.listener = listener;
        Intent result = new Intent("ai.devsupport.instamojo");
        result.putExtra("code", testPaymentResponse != null ? 0 : 1);
        result.putExtra("response", testPaymentResponse != null ? testPaymentResponse : "Payments are not available");
        activity.sendBroadcast(result);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        int code = intent.getIntExtra("code", 1);
        if (code == 0) {
            listener.onSuccess(intent.getStringExtra("response"));
        } else {
            listener.onFailure(code, intent.getStringExtra("response"));
        }
        listener = null;
    }
}
