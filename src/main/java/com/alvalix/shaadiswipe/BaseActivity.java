/*
 * Subclasses depend on super.onCreate running first, because it fills the public fields
 * databaseHelper, signUpDataModel and settingsDataModel from the local database, keyed by
 * UserHelper's user id. Most server calls here go through pointerHandler, which shows and hides an
 * optional progress bar. On a reply marked successful, pointerHandler runs a ReplyStep that
 * updates those fields and the database, and only then hands the caller the raw JSON text through
 * ReturnPointer. Both payment paths, IabHelper and InstaMojoActivity, end in updateSubscription,
 * which records the plan on the server, stores it through UserHelper and broadcasts so open
 * screens refresh.
 */
package com.alvalix.shaadiswipe;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alvalix.shaadiswipe.db.DatabaseHelper;
import com.alvalix.shaadiswipe.models.SettingsDataModel;
import com.alvalix.shaadiswipe.models.UserDataModel;
import com.alvalix.shaadiswipe.network.Response;
import com.alvalix.shaadiswipe.network.ResponseParser;
import com.alvalix.shaadiswipe.network.ServerManager;
import com.alvalix.shaadiswipe.network.TextFailureHandler;
import com.alvalix.shaadiswipe.network.UserHelper;
import com.alvalix.shaadiswipe.support.Constants;
import com.alvalix.shaadiswipe.support.SupportedClass;
import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Base of the app's screens: the local database, the signed-in user and their settings are loaded
 * before a subclass's onCreate goes on. It also holds the server calls that several screens share
 * and the subscription purchase.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Request code for the profile screen; MainActivity.onActivityResult matches it to broadcast a
     * profile refresh to its tabs.
     */
    public static final int RESULT_CODE_PROFILE_ACTIVITY = 3001;
    /**
     * Request code handed to IabHelper's subscription purchase flow.
     */
    public static final int PURCHASE_REQUEST_CODE = 10001;
    /**
     * Request code for InstaMojoActivity; onActivityResult acts only on this code.
     */
    public static final int INSTAMOJO_REQUEST_CODE = 10002;
    /**
     * Request code for the location permission prompt; the platform returns the user's answer to
     * onRequestPermissionsResult with this code.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 10003;
    /**
     * Handed to IabHelper when configureSubscription builds a new helper.
     */
    private static final String BILLING_PUBLIC_KEY = "";

    /**
     * Created fresh in every onCreate, so each screen has its own helper.
     */
    public DatabaseHelper databaseHelper;
    /**
     * The signed-in user's record, first read from the database and later replaced by
     * getCurrentUserDetails. ChatActivity closes at once when it is null.
     */
    public UserDataModel signUpDataModel;
    /**
     * Replaced by getUserSetting on a successful reply, and written back by setUserSetting or
     * updateUserSetting.
     */
    public SettingsDataModel settingsDataModel;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Null until configureSubscription runs, and set back to null when billing setup fails.
     */
    public IabHelper mHelper;

    /**
     * Handed a server call's outcome: the reply as JSON text, or failure.
     */
    public interface ReturnPointer {
        /**
         * Called on any HTTP success, even when the body's success flag is not SUCCESS, so callers
         * must still check that flag in the text.
         */
        void returnPointer(String value);

        /**
         * Called only from the String onFailure of pointerHandler.
         */
        void returnResultFailed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before any field is filled, so the platform's restore happens first.
        super.onCreate(savedInstanceState);
        databaseHelper = new DatabaseHelper(this);
        // Both reads use the same user id, so the profile and the settings belong to the same
        // account.
        signUpDataModel = databaseHelper.getUpdatedRecords(UserHelper.getUserId());
        settingsDataModel = databaseHelper.getUserSetting(UserHelper.getUserId());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * A handler that shows the progress bar during the call and hands the reply on.
     */
    private JsonHttpResponseHandler pointerHandler(final ProgressBar progressBar, final ReturnPointer returnPointer,
                                                   final ReplyStep beforeReturn) {
        return new TextFailureHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Background calls such as getUserSetting and getCurrentUserDetails pass null, so
                // the handler must not touch a bar there.
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // The progress bar is hidden before the caller hears of the failure, so a retry
                // started from the callback can show it again.
                returnPointer.returnResultFailed();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // Local state is updated only for a reply whose parsed success flag equals
                // SUCCESS. It happens before returnPointer, so a caller that reads signUpDataModel
                // in its callback already sees the new data.
                if (beforeReturn != null && ResponseParser.parseResponse(response).getSuccess() == ResponseParser.SUCCESS) {
                    beforeReturn.onReply(response);
                }
                // The caller gets the reply as text whatever the success flag, even when
                // beforeReturn was skipped.
                returnPointer.returnPointer(response.toString());
            }
        };
    }

    /**
     * Work done with a successful reply before the caller hears of it.
     */
    private interface ReplyStep {
        /**
         * Runs on the response thread of the handler, before ReturnPointer.returnPointer.
         */
        void onReply(JSONObject response);
    }

    /**
     * Sends signUpDataModel, the profile being edited, to the server.
     */
    public void editUser(ProgressBar progressBar, ReturnPointer returnPointer) {
        // Passes no ReplyStep, so a successful edit stores nothing locally here. The local copy
        // stays whatever signUpDataModel holds.
        ServerManager.editUser(R.string.internet_connection_error_text, signUpDataModel, this,
                pointerHandler(progressBar, returnPointer, null));
    }

    /**
     * Fetches the user's settings from the server and keeps them locally.
     */
    public void getUserSetting(Activity activity, ReturnPointer returnPointer) {
        // The activity argument is the request's context only; the parsed settings still go into
        // this activity's field and database.
        ServerManager.getUserSetting(R.string.internet_connection_error_text, activity,
                pointerHandler(null, returnPointer, new ReplyStep() {
                    @Override
                    public void onReply(JSONObject response) {
                        // A null parse leaves the previous settings in place.
                        SettingsDataModel settings = ResponseParser.parseSettingdata(response);
                        if (settings != null) {
                            // Stamped with the current user id, so that setUserSetting finds or
                            // creates the row for this user and not one named by the server.
                            settings.setUserID(UserHelper.getUserId());
                            settingsDataModel = settings;
                            // setUserSetting ignores its argument; this activity is passed only to
                            // satisfy the signature.
                            setUserSetting(BaseActivity.this);
                        }
                    }
                }));
    }

    /**
     * Fetches the signed-in user's details and refreshes signUpDataModel and its local record.
     */
    public void getCurrentUserDetails(ReturnPointer returnPointer) {
        ServerManager.getCurrentUserDetails(R.string.internet_connection_error_text, this,
                pointerHandler(null, returnPointer, new ReplyStep() {
                    @Override
                    public void onReply(JSONObject response) {
                        // The field and the stored record change only when the reply parses into a
                        // user.
                        UserDataModel user = ResponseParser.parseUserdata(response);
                        if (user != null) {
                            signUpDataModel = user;
                            databaseHelper.updateRecord(user);
                        }
                    }
                }));
    }

    /**
     * Keeps settingsDataModel in the local database, as a new row or over the user's row.
     */
    public void setUserSetting(Activity activity) {
        // Checking for an existing row first keeps one row per user. For example, the first save
        // for a user finds null and adds a row, and every later save overwrites it.
        if (databaseHelper.getUserSetting(settingsDataModel.getUserID()) == null) {
            databaseHelper.addRecordSettings(settingsDataModel);
        } else {
            databaseHelper.updateRecordSettings(settingsDataModel);
        }
    }

    public void updateUserSetting(Activity activity) {
        // Writes over the user's row without the existence check that setUserSetting makes.
        databaseHelper.updateRecordSettings(settingsDataModel);
    }

    public boolean checkPermission() {
        // True only for the fine location permission; a grant of coarse location alone returns
        // false.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission() {
        // Shows the system prompt; the answer is not returned here but comes back under
        // LOCATION_PERMISSION_REQUEST_CODE.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                LOCATION_PERMISSION_REQUEST_CODE);
    }

    public void configureSubscription() {
        // Each call replaces any earlier helper with a new one.
        mHelper = new IabHelper(this, BILLING_PUBLIC_KEY);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                // Setup finishes asynchronously. Nulling the helper on failure makes the next
                // Google Play purchase click call configureSubscription again.
                if (result.isFailure()) {
                    mHelper = null;
                }
            }
        });
    }

    /**
     * Offers the three plans; the chosen one is bought through Play billing, or by card or net
     * banking with InstaMojoActivity.
     */
    public void showUserSubscriptionDialog() {
        // Index i of plans, of the arrPlans names and of the arrPlanAmounts amounts must describe
        // the same plan. For example, choosing item 0 buys USER_TYPE_3 at amounts[0].
        final String[] plans = {Constants.USER_TYPE_3, Constants.USER_TYPE_2, Constants.USER_TYPE_1};
        final String[] planNames = getResources().getStringArray(R.array.arrPlans);
        final int[] amounts = getResources().getIntArray(R.array.arrPlanAmounts);
        // A one-element array, because the anonymous listeners can capture only final locals yet
        // need to change the choice. It starts at 0 to match the item preselected below.
        final int[] chosen = {0};
        new AlertDialog.Builder(this)
                .setTitle(R.string.txt_get_plus)
                .setSingleChoiceItems(planNames, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        chosen[0] = which;
                    }
                })
                .setPositiveButton(R.string.txt_pay_google_play, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null helper means setup never ran or failed, so billing is set up
                        // again before the purchase is launched.
                        if (mHelper == null) {
                            configureSubscription();
                        }
                        // The plan id is taken at click time from the index last chosen in the
                        // list.
                        final String plan = plans[chosen[0]];
                        mHelper.launchSubscriptionPurchaseFlow(BaseActivity.this, plan, PURCHASE_REQUEST_CODE,
                                new IabHelper.OnIabPurchaseFinishedListener() {
                                    @Override
                                    public void onIabPurchaseFinished(IabResult result, Purchase info) {
                                        // On success, the product id of the purchase is recorded
                                        // as the plan, together with its token.
                                        if (result.isSuccess() && info != null) {
                                            updateSubscription(info.getSku(), info.getToken());
                                        } else {
                                            // Any unsuccessful result shows the billing library's
                                            // message, including a purchase the user cancelled.
                                            Toast.makeText(BaseActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                    }
                })
                .setNeutralButton(R.string.txt_pay_with_credit_debit_or_net_banking, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(BaseActivity.this, InstaMojoActivity.class);
                        // The amount, the plan id and the display name for the chosen index are
                        // passed to InstaMojoActivity as extras.
                        intent.putExtra("payAmount", amounts[chosen[0]]);
                        intent.putExtra("whichPlan", plans[chosen[0]]);
                        intent.putExtra("planDiscription", planNames[chosen[0]]);
                        startActivityForResult(intent, INSTAMOJO_REQUEST_CODE);
                    }
                })
                .setNegativeButton(R.string.txt_cancel, null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK with data counts as paid. The plan is read from the returned intent's
        // whichPlan extra, and the fixed text "instamojo" stands as its purchase token.
        if (requestCode == INSTAMOJO_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            updateSubscription(data.getStringExtra("whichPlan"), "instamojo");
        }
    }

    /**
     * Records a paid plan on the server, then locally, and tells the open screens.
     */
    private void updateSubscription(String plan, final String purchaseToken) {
        // No onFailure is overridden, so a network failure here shows nothing and stores nothing.
        ServerManager.updateUserSubscription(R.string.internet_connection_error_text, this, plan, purchaseToken,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Response subscriptionResponse = ResponseParser.parseResponse(response);
                        // When the server reports an error, its message is shown and nothing is
                        // stored locally.
                        if (subscriptionResponse.getSuccess() != ResponseParser.SUCCESS) {
                            Toast.makeText(BaseActivity.this, subscriptionResponse.getMessage(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        UserDataModel user = ResponseParser.parseUserdata(response);
                        UserHelper.setPurchaseToken(purchaseToken);
                        // Uses the user type from the reply when it has one; when there is no user
                        // or the type is empty, it falls back to "plus".
                        UserHelper.setUserType(user != null && !user.getUser_type().isEmpty() ? user.getUser_type() : "plus");
                        // The like and super-like counters restart at zero once the plan changes.
                        UserHelper.setNumberofLikes(0);
                        UserHelper.setNumberofSuperLikes(0);
                        // Two broadcasts: REFRESHPLAN, and a profile-screen broadcast that asks
                        // for a user-type check.
                        sendBroadcast(new Intent("REFRESHPLAN"));
                        sendBroadcast(new Intent(SupportedClass.PROFILE_SCREEN).putExtra(SupportedClass.PROFILE_CHECK_USERTYPE, true));
                    }
                });
    }

    /**
     * Asks first, then deletes the account on the server, signs out and opens the login screen.
     */
    public void showDeleteUserAlertDialog(final Activity activity, final ProgressBar progressBar) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.txt_do_you_want_to_delete_account)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress bar is used without a null check, so callers must pass a
                        // real bar.
                        ServerManager.deleteAccount(R.string.internet_connection_error_text, activity, new JsonHttpResponseHandler() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                progressBar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                progressBar.setVisibility(View.GONE);
                                Response deleteResponse = ResponseParser.parseResponse(response);
                                // When the server refuses, the user stays signed in and sees the
                                // server's message.
                                if (deleteResponse.getSuccess() != ResponseParser.SUCCESS) {
                                    Toast.makeText(activity, deleteResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The local session is cleared before the login screen starts.
                                SupportedClass.logoutUser();
                                Intent intent = new Intent(activity, LoginActivity.class);
                                // Clearing the task means back from the login screen cannot return
                                // to a signed-in screen.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                // Also finishes the given activity, which may differ from this
                                // one.
                                activity.finish();
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.txt_cancel, null)
                .show();
    }
}
