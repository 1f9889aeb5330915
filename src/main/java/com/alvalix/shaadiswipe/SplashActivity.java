/*
 * Decides which screen the app opens on. A Branch link carrying a userId opens that user's
 * profile, launch extras go to MessageHandler, and otherwise a delayed runnable sends the user to
 * MainActivity or LoginActivity. onCreate handles the extras and schedules the runnable. onStart
 * starts the Branch session, and its callback cancels the pending runnable before opening the
 * profile so that only one route starts an activity. onDestroy also removes the runnable so it
 * does not fire after the screen is gone.
 */
package com.alvalix.shaadiswipe;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.alvalix.shaadiswipe.models.UserDataModel;
import com.alvalix.shaadiswipe.network.UserHelper;
import com.alvalix.shaadiswipe.services.OnClearFromRecentService;
import com.alvalix.shaadiswipe.support.Constants;
import com.alvalix.shaadiswipe.support.MessageHandler;
import com.alvalix.shaadiswipe.support.SupportedClass;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

public class SplashActivity extends BaseActivity {
    /**
     * handler stays null when onCreate returned early for extras, which is why every use checks
     * it.
     */
    Handler handler;
    Runnable appRunnable;
    public SharedPreferences prefs;

    @Override
    protected void onStart() {
        super.onStart();

        Branch.getInstance(getApplicationContext()).initSession(new Branch.BranchUniversalReferralInitListener() {
            @Override
            public void onInitFinished(BranchUniversalObject branchUniversalObject, LinkProperties linkProperties, BranchError error) {

                if (error == null) {

                    // Only links whose metadata holds a non-empty "userId" are acted on. Any other
                    // link falls through to the timed route.
                    if (branchUniversalObject != null && branchUniversalObject.getMetadata().containsKey("userId")) {
                        final String userId = branchUniversalObject.getMetadata().get("userId");
                        if (userId != null && !userId.equals("")) {

                            Log.e("AppLinking userId : ", userId);

                            if (handler != null) {
                                handler.removeCallbacks(appRunnable);
                            }

                            Intent intent = new Intent(SplashActivity.this, UserProfileActivity.class);
                            intent.putExtra("openFrom", "appLinking");
                            intent.putExtra("userId", userId);
                            startActivity(intent);
                            finish();

                        }
                    }

                } else {
                    Log.e("SplashActivity", error.getMessage());
                }
            }
        }, getIntent().getData(), this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The service is started on every launch of this screen.
        startService(new Intent(getBaseContext(), OnClearFromRecentService.class));
        // Makes this activity available to other code through a static field.
        Constants.activity = this;

        // capture notification parameters payload
        Bundle extras = getIntent().getExtras();
        // Any non-null extras bundle takes this path and skips the timed route entirely.
        if (extras != null) {
            MessageHandler.openActivity(extras, this);
            return;
        }

        handler = new Handler();
        appRunnable = new Runnable() {
            @Override
            public void run() {

                boolean Islogin = UserHelper.isRegistered();
                Intent i;
                UserDataModel userDataModel = databaseHelper.getUpdatedRecords(UserHelper.getUserId());
                // A registered user with a stored record and non-empty family values goes to
                // MainActivity. In every other case the user is logged out first and sent to
                // login.
                if (Islogin && userDataModel != null && !userDataModel.getFamilyValues().isEmpty()) {


                    i = new Intent(SplashActivity.this, MainActivity.class);
                } else {
                    SupportedClass.logoutUser();
                    i = new Intent(SplashActivity.this, LoginActivity.class);
                }
                startActivity(i);
                finish();
            }
        };
        // Fires after 1000 ms unless a Branch link reported before then has removed it.
        handler.postDelayed(appRunnable, 1000);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(appRunnable);
        }
        super.onDestroy();
    }


}
