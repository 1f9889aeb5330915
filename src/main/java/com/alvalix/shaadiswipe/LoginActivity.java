/*
 * Shows an auto-advancing intro slideshow and offers four ways to sign in: Facebook login, phone
 * verification through Account Kit, Google Sign-In and Truecaller profile sharing. Each route ends
 * in one of three server calls (userFacebookSignin, phoneSignInUser, emailSignInUser). On success,
 * each call stores the token and like limits in Constants and UserHelper, writes the user and a
 * default settings record to DatabaseHelper, then opens SignUpDetailActivity or MainActivity and
 * finishes. Results from the external sign-in screens come back through onActivityResult, which
 * dispatches them by request code. Every sign-in button first checks the network-state, location
 * and SMS permissions and requests them instead of proceeding when any is missing.
 */
package com.alvalix.shaadiswipe;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alvalix.shaadiswipe.adapter.LoginViewPagerAdapter;
import com.alvalix.shaadiswipe.custom.CustomTextView;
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
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueButton;
import com.truecaller.android.sdk.TrueClient;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;

import cz.msebera.android.httpclient.Header;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.Manifest.permission.RECEIVE_SMS;

/**
 * Implementing ITrueCallback makes this activity the receiver of Truecaller profile results,
 * through onSuccesProfileShared and onFailureProfileShared. Implementing OnClickListener lets one
 * onClick serve both the Truecaller button and the Google sign-in button.
 */
public class LoginActivity extends BaseActivity implements ITrueCallback, View.OnClickListener {
    /**
     * Request code for the Account Kit phone-login screen. onActivityResult compares against it,
     * so it must differ from RC_SIGN_IN, TRUE_SIGN_IN and any request code used by the Facebook
     * login.
     */
    public static int APP_REQUEST_CODE = 99;
    /**
     * Slide images and captions are parallel arrays indexed by pager position, so they must keep
     * the same length and order. The timer wraps on introText.length, and onPageSelected reads
     * introText[position].
     */
    int[] introImage;
    String[] introText;
    /**
     * Overlay shown while a sign-in call is in flight; every handled outcome of the server calls
     * hides it again.
     */
    LinearLayout linProgressView;
    // Facebook sign-in
    CallbackManager callbackManager;
    /**
     * btnFacebook forwards its taps to this widget with performClick, so the callback registered
     * on it in onCreate handles every Facebook login result.
     */
    LoginButton loginButton;
    private FirebaseAnalytics mFirebaseAnalytics;
    private TrueClient mTrueClient;
    GoogleSignInClient mGoogleSignInClient;
    /**
     * Request codes that let onActivityResult tell Google results (5) from Truecaller results
     * (100).
     */
    int RC_SIGN_IN = 5, TRUE_SIGN_IN = 100;
    LoginViewPagerAdapter myViewPagerAdapter;
    CircleIndicator indicator;
    ViewPager viewPager;
    CustomTextView btnFacebook, btnPhoneNumber, ctv_slide;
    /**
     * Matched in onRequestPermissionsResult; only the three-permission login request uses it.
     */
    public static final int RequestPermissionCode = 201;
    /**
     * Holds the last parsed settings response in GetUserSetting; if parsing fails it keeps its
     * previous value, which is null before the first successful parse.
     */
    JSONObject object;
    DatabaseHelper dbUser;
    /**
     * One shared instance reused by all three sign-in success handlers; each handler overwrites
     * every field before storing it, so no value leaks between attempts.
     */
    SettingsDataModel userSettings = new SettingsDataModel();
    /**
     * Drives the slideshow from a background thread; onDestroy cancels it.
     */
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // The Truecaller button is hidden, but its clicks still go to this activity's onClick,
        // which asks mTrueClient for the user's profile.
        TrueButton trueButton = findViewById(R.id.com_truecaller_android_sdk_truebutton);
        trueButton.isUsable();
        mFirebaseAnalytics.logEvent("loginScreen", new Bundle());
        trueButton.setVisibility(View.GONE);
        trueButton.setOnClickListener(this);
        // The Google button goes through onClick, so the permission check runs before the Google
        // sign-in screen opens.
        findViewById(R.id.sign_in_button).setOnClickListener(this);
        linProgressView = findViewById(R.id.linProgressView);
        linProgressView.setVisibility(View.GONE);

        // Ask for the permissions needed to log in
        if (!checkNetworkStatePermission()) {
            requestNetworkStatePermission();
        }

        // Must be created before registerCallback below and before onActivityResult forwards
        // results to it.
        callbackManager = CallbackManager.Factory.create();

        indicator = (CircleIndicator) findViewById(R.id.indicator_login);
        btnFacebook = findViewById(R.id.btnFacebook);
        loginButton = findViewById(R.id.login_button);

        introText = new String[]{
                getString(R.string.txt_login_slide1),
                getString(R.string.txt_login_slide2),
                getString(R.string.txt_login_slide3),
                getString(R.string.txt_login_slide4),
                getString(R.string.txt_login_slide5),
        };

        introImage = new int[]{
                R.drawable.img_slide1,
                R.drawable.img_slide2,
                R.drawable.img_slide3,
                R.drawable.img_slide4,
                R.drawable.img_slide5,
        };

        btnPhoneNumber = (CustomTextView) findViewById(R.id.btnPhoneNumber);
        ctv_slide = (CustomTextView) findViewById(R.id.ctv_slide);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // The adapter gets only the images; captions are not part of the pages and are drawn
        // separately into ctv_slide by the page listener.
        myViewPagerAdapter = new LoginViewPagerAdapter(LoginActivity.this, introImage);

        viewPager.setAdapter(myViewPagerAdapter);
        indicator.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Fades the caption from fully visible to invisible over 300 ms, then the single
                // REVERSE repeat fades it back in for another 300 ms, 600 ms in total.
                Animation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(300);
                anim.setRepeatCount(1);
                anim.setRepeatMode(Animation.REVERSE);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        // The text is swapped at the repeat point, when the caption is fully
                        // transparent, so the old caption never visibly jumps to the new one.
                        // position is captured from onPageSelected.
                        ctv_slide.setText(
                               introText[position]
                        );
                    }
                });
                ctv_slide.startAnimation(anim);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Advance the intro slides every 3 seconds
        TimerTask t = new TimerTask() {
            @Override
            public void run() {

                // run() executes on the Timer's own thread, and views may only be changed on the
                // main thread, so the page change is posted to the pager's UI queue.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        // Advances one page and wraps around. With 5 captions, from page 4 the
                        // next page is (4+1)%5 = 0, the first slide.
                        viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % introText.length);
                    }
                });
            }
        };
        timer = new Timer();
        // The first advance comes 3000 ms after onCreate, then one every 3000 ms until the timer
        // is cancelled.
        timer.schedule(t, 3000, 3000);

        // Facebook read permissions requested at login. The access token, not these fields, is
        // what gets sent to the server.
        loginButton.setReadPermissions (Arrays.asList("public_profile", "email", "user_birthday", "user_friends"));

        // Callback registration
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                System.out.println("onSuccess");
                // The raw token string is kept final so the asynchronous Graph callback can pass
                // it to userFacebookSignin.
                final String accessToken = loginResult.getAccessToken().getToken();
                Log.i("accessToken", accessToken);

                // get the email and date of birth
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                Log.i("LoginActivity", response.toString());
                                try {
                                    // If the response has no "id", id stays empty and the picture
                                    // URL is still built with an empty id segment.
                                    String id = "";
                                    if (object.has("id"))
                                        id = object.getString("id");

                                    // Profile picture URL
                                    try {
                                        URL profile_pic = new URL(
                                                "http://graph.facebook.com/" + id + "/picture?type=large");
                                        Log.i("profile_pic", profile_pic + "");
                                        // Stored globally for use by other screens. Only the id is
                                        // read from the Graph response; the requested name, email,
                                        // gender and birthday fields are not used here.
                                        Constants.fb_profile = profile_pic;

                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    }

                                    // The server sign-in depends only on the access token, so it
                                    // goes ahead even when building the picture URL failed.
                                    userFacebookSignin(LoginActivity.this, accessToken);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    linProgressView.setVisibility(View.GONE);
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,gender,birthday");
                request.setParameters(parameters);
                request.executeAsync();

                // Clears the Facebook session right after the Graph request is queued, so the next
                // tap on btnFacebook starts a fresh login. The request was built with the token
                // object beforehand.
                LoginManager.getInstance().logOut();

            }

            @Override
            public void onCancel() {
                System.out.println("onCancel");
                // Cancel and error only hide the overlay that btnFacebook showed; the user gets no
                // message.
                linProgressView.setVisibility(View.GONE);
            }

            @Override
            public void onError(FacebookException exception) {
                System.out.println("onError");
                linProgressView.setVisibility(View.GONE);
            }
        });

        btnFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkNetworkStatePermission() == false) {
                    requestNetworkStatePermission();
                } else {
                    // The overlay is shown before the Facebook login starts. It is hidden by
                    // onCancel or onError, or later by the outcome of the server call.
                    linProgressView.setVisibility(View.VISIBLE);
                    loginButton.performClick();
                }
            }
        });
        btnPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkNetworkStatePermission() == false) {
                    requestNetworkStatePermission();
                } else {
                    // Starts Account Kit phone verification with the TOKEN response type. The
                    // result returns to onActivityResult under APP_REQUEST_CODE.
                    final Intent intent = new Intent(LoginActivity.this, AccountKitActivity.class);
                    AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                            new AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE, AccountKitActivity.ResponseType.TOKEN);
                    intent.putExtra(
                            AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                            configurationBuilder.build());
                    startActivityForResult(intent, APP_REQUEST_CODE);
                }
            }
        });


        // Request camera and storage permissions
        SupportedClass.requestCameraStoragePermission(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the TimerTask so it no longer posts page changes to a pager whose activity is
        // gone.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * The order matters, because onRequestPermissionsResult reads grantResults by index: 0 network
     * state, 1 fine location, 2 SMS.
     */
    private void requestNetworkStatePermission() {
        ActivityCompat.requestPermissions(LoginActivity.this, new String[]
                {ACCESS_NETWORK_STATE, ACCESS_FINE_LOCATION, Manifest.permission.RECEIVE_SMS}, RequestPermissionCode);

    }

    /**
     * Computes a SHA digest of each signing certificate of this app, Base64-encodes it and logs
     * it. key is overwritten on every iteration, so only the last signature's hash is returned,
     * and null is returned when the lookup throws or there are no signatures.
     */
    public static String printKeyHash(Activity context) {
        PackageInfo packageInfo;
        String key = null;
        try {
            //getting application package name, as defined in manifest
            String packageName = context.getApplicationContext().getPackageName();

            //Retrieving package info
            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);

            Log.e("Package Name=", context.getApplicationContext().getPackageName());

            for (Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                key = new String(Base64.encode(md.digest(), 0));

                Log.e("Key Hash=", key);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("Name not found", e1.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("No such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        return key;
    }

    /**
     * Returns true only when all three login permissions are granted. Every sign-in button uses
     * this as its gate and requests the permissions instead of signing in when it returns false.
     */
    public boolean checkNetworkStatePermission() {
        int FirstPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                ACCESS_NETWORK_STATE);
        int SecondPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                ACCESS_FINE_LOCATION);
        int SMSSettingsPermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                RECEIVE_SMS);
        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED && SecondPermissionResult == PackageManager.PERMISSION_GRANTED
                && SMSSettingsPermission == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCode:
                // When the result array has fewer than two entries, for example when the
                // permission dialog was interrupted and an empty array arrived, the generic denial
                // message is shown.
                if (grantResults.length > 1) {
                    boolean NetworkStatePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean locationPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean smsPermission = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    if (NetworkStatePermission && locationPermission && smsPermission) {
                        // All permissions granted
                    } else {
                        // Only one toast is shown, for the first missing permission in the order
                        // SMS, then location, then network state. For example, if both SMS and
                        // location are denied, only the SMS message appears.
                        if (!smsPermission)
                            Toast.makeText(LoginActivity.this, R.string.txt_sms_permission_needed, Toast.LENGTH_LONG).show();
                        else if (!locationPermission)
                            Toast.makeText(LoginActivity.this, R.string.txt_location_permission_needed, Toast.LENGTH_LONG).show();
                        else if (!NetworkStatePermission)
                            Toast.makeText(LoginActivity.this, R.string.txt_network_sttae_permission_needed, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "Permission Denied", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        Log.d("MatrimonySwipe", "code = " + requestCode);
        // A Truecaller result stops here once mTrueClient reports verification done. Otherwise
        // control falls through to the remaining checks.
        if (requestCode == TRUE_SIGN_IN) {
            mFirebaseAnalytics.logEvent("truesignin", new Bundle());
            boolean isVerificationDone = mTrueClient.onActivityResult(requestCode, responseCode, data);
            if (isVerificationDone) {
                return;
            }
        }
        if (requestCode == RC_SIGN_IN) {
            mFirebaseAnalytics.logEvent("googlesignin", new Bundle());
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
        // Any request code other than APP_REQUEST_CODE, including Google and unfinished Truecaller
        // results, also goes to the Facebook callback manager in the else branch. That is how the
        // Facebook LoginButton receives its result.
        if (requestCode == APP_REQUEST_CODE) { // confirm that this response matches your request
            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
            String toastMessage;
            // Three outcomes: an error shows its message, a cancel does nothing, and a success
            // fetches the verified account.
            if (loginResult.getError() != null) {
                toastMessage = loginResult.getError().getErrorType().getMessage();
                Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT).show();
            } else if (loginResult.wasCancelled()) {
                // Login cancelled: nothing to do
            } else {

                // Fetches the verified account asynchronously. Only the phone number, as its
                // string form, is sent to the server; the Account Kit id is read but not used.
                AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                    @Override
                    public void onSuccess(Account account) {
                        // Get Account Kit ID
                        String accountKitId = account.getId();

                        // Get phone number
                        PhoneNumber phoneNumber = account.getPhoneNumber();
                        String phoneNumberString = phoneNumber.toString();
                        phoneSignInUser(phoneNumberString);

                    }

                    @Override
                    public void onError(AccountKitError accountKitError) {
                        // Handle Error
                        Toast.makeText(LoginActivity.this, accountKitError.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            // pass the activity result to the Facebook callback manager
            callbackManager.onActivityResult(requestCode, responseCode, data);
        }

    }

    /**
     * getResult throws ApiException when Google sign-in failed or was cancelled. That case is
     * caught with no message and no server call.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // Signed in successfully, sign in to the server with the account email.
            Log.d("AimerApp", "aa " + account.getEmail());
            // Only the account email is sent to the server; no Google token goes with it.
            emailSignInUser(account.getEmail());
        } catch (ApiException e) {
            // Sign-in failed; ignored.
        }
    }

    @Override
    public void onSuccesProfileShared(@NonNull final TrueProfile trueProfile) {
        // The Truecaller phone number goes through the same server path as an Account Kit phone
        // number.
        phoneSignInUser(trueProfile.phoneNumber);

    }

    @Override
    public void onFailureProfileShared(@NonNull final TrueError trueError) {
        Toast.makeText(this, "Failed sharing - Reason: " + trueError.getErrorType(), Toast.LENGTH_LONG).show();
    }

    /**
     * Email sign-in. onStart shows the overlay, onFailure toasts the response text and hides it,
     * and onSuccess branches on the success flag parsed from the JSON.
     */
    public void emailSignInUser(String email) {
        ServerManager.emailSignInUser(R.string.internet_connection_error_text, LoginActivity.this, email, new TextFailureHandler() {
            @Override
            public void onStart() {
                super.onStart();

                linProgressView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("jsonresponseOrder:" + throwable);
                Toast.makeText(LoginActivity.this, responseString, Toast.LENGTH_SHORT).show();
                linProgressView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                System.out.println("jsonresponseOrder::" + response);
                Response loginResponse = ResponseParser.parseResponse(response);
                // Only 1 and 0 are handled. Any other success value leaves the overlay visible and
                // the user on this screen.
                switch (loginResponse.getSuccess()) {
                    case 1:
                        try {
                            // If "token" is missing, getString throws before "newUser" is read, so
                            // Constants.Is_New_USER keeps whatever value it had before and the
                            // routing below uses it.
                            Constants.Token = response.getString("token");
                            Constants.Is_New_USER = response.getBoolean("newUser");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // set user data
                        UserDataModel userDataModel = ResponseParser.parseUserdata(response);
                        UserHelper.setRegistered(true);
                        // setting limit for replay and super like
                        UserHelper.setLastLikeDate(userDataModel.getLastlikedate());
                        UserHelper.setNumberofLikes(userDataModel.getNumberoflikes());
                        UserHelper.setNumberofSuperLikes(userDataModel.getNumberofsuperlike());
                        // Falls back to "basic" when the server sends no user type or an empty
                        // one; for example, "" is stored as "basic".
                        UserHelper.setUserType(userDataModel.getUser_type() != null &&
                                userDataModel.getUser_type().length() > 0
                                ? userDataModel.getUser_type() : "basic");
                        try {
                            // The user id is set in the same try as the token, so a missing
                            // "token" also leaves the stored user id unchanged. userSettings then
                            // picks up that id.
                            UserHelper.setToken(response.getString("token"));
                            UserHelper.setUserId(userDataModel.get_id());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //Insert user into database
                        dbUser = new DatabaseHelper(LoginActivity.this);
                        dbUser.addRecord(userDataModel);

                        // Add default data
                        userSettings.setUserID(UserHelper.getUserId());
                        userSettings.setPluseUser(getString(R.string.txt_false));
                        userSettings.setNotificationNewMatches(getString(R.string.txt_true));
                        userSettings.setNotificationMessages(getString(R.string.txt_true));
                        userSettings.setNotificationMessagesLikes(getString(R.string.txt_true));
                        userSettings.setNotificationSuperLikes(getString(R.string.txt_true));
                        userSettings.setMinimumDistance(getString(R.string.txt_minimum_distance_default_setting));
                        userSettings.setMaximumDistance(getString(R.string.txt_maximum_distance_default_setting));
                        userSettings.setReligion(getString(R.string.all_default_value));
                        userSettings.setMaritalStatus(getString(R.string.all_default_value));
                        userSettings.setLanguage(getString(R.string.all_default_value));
                        userSettings.setAgeRange(getString(R.string.txt_age_range_default_setting));
                        Log.d("Matrimony Swipe", "gender " + userDataModel.getGender());
                        // The default "show me" setting is the opposite gender. "male" in any
                        // case, with surrounding spaces trimmed, gives txt_female; anything else,
                        // including "female" or an empty string, gives txt_male.
                        if (userDataModel.getGender().trim().equalsIgnoreCase("male")) {
                            Log.d("Matrimony Swipe", "gender in here");
                            userSettings.setShowMe(getString(R.string.txt_female));
                        } else {
                            Log.d("Matrimony Swipe", "gender not in here");
                            userSettings.setShowMe(getString(R.string.txt_male));
                        }
                        dbUser.addRecordSettings(userSettings);

                        // Routing: a new user always goes to SignUpDetailActivity. A returning
                        // user with empty hobbies also goes there, to finish the profile;
                        // otherwise the user goes to MainActivity. For example, newUser=false with
                        // hobbies "" goes to SignUpDetailActivity.
                        if (Constants.Is_New_USER == false) {
                            if (userDataModel.getHobbies().equalsIgnoreCase("")) {// profile details not filled in yet
                                mFirebaseAnalytics.logEvent("googleSignUp", new Bundle());
                                Intent intent = new Intent(LoginActivity.this, SignUpDetailActivity.class);
                                startActivity(intent);
                            } else {
                                mFirebaseAnalytics.logEvent("googleLogin", new Bundle());

                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            mFirebaseAnalytics.logEvent("googleSignUp", new Bundle());
                            Intent intent = new Intent(LoginActivity.this, SignUpDetailActivity.class);
                            startActivity(intent);
                        }

                        linProgressView.setVisibility(View.GONE);

                        // Finishing removes the login screen, so Back from the next screen does
                        // not return here.
                        finish();
                        break;
                    case 0:
                        linProgressView.setVisibility(View.GONE);
                        // On a server-side refusal the server's message is shown and the user
                        // stays here to try again.
                        Toast.makeText(LoginActivity.this, loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        break;

                }
            }
        });

    }

    /**
     * Phone sign-in, used by both Account Kit and Truecaller. It follows the same steps as
     * emailSignInUser, differing only in the endpoint and the analytics event names.
     */
    public void phoneSignInUser(String phone) {
        ServerManager.phoneSignInUser(R.string.internet_connection_error_text, LoginActivity.this, phone, new TextFailureHandler() {
            @Override
            public void onStart() {
                super.onStart();

                linProgressView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("jsonresponseOrder:" + throwable);
                Toast.makeText(LoginActivity.this, responseString, Toast.LENGTH_SHORT).show();
                linProgressView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                System.out.println("jsonresponseOrder::" + response);
                Response loginResponse = ResponseParser.parseResponse(response);
                switch (loginResponse.getSuccess()) {
                    case 1:
                        try {
                            Constants.Token = response.getString("token");
                            Constants.Is_New_USER = response.getBoolean("newUser");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // set user data
                        UserDataModel userDataModel = ResponseParser.parseUserdata(response);
                        UserHelper.setRegistered(true);
                        // setting limit for replay and super like
                        UserHelper.setLastLikeDate(userDataModel.getLastlikedate());
                        UserHelper.setNumberofLikes(userDataModel.getNumberoflikes());
                        UserHelper.setNumberofSuperLikes(userDataModel.getNumberofsuperlike());
                        UserHelper.setUserType(userDataModel.getUser_type() != null &&
                                userDataModel.getUser_type().length() > 0
                                ? userDataModel.getUser_type() : "basic");
                        try {
                            UserHelper.setToken(response.getString("token"));
                            UserHelper.setUserId(userDataModel.get_id());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //Insert user into database
                        dbUser = new DatabaseHelper(LoginActivity.this);
                        dbUser.addRecord(userDataModel);

                        // Add default data
                        userSettings.setUserID(UserHelper.getUserId());
                        userSettings.setPluseUser(getString(R.string.txt_false));
                        userSettings.setNotificationNewMatches(getString(R.string.txt_true));
                        userSettings.setNotificationMessages(getString(R.string.txt_true));
                        userSettings.setNotificationMessagesLikes(getString(R.string.txt_true));
                        userSettings.setNotificationSuperLikes(getString(R.string.txt_true));
                        userSettings.setMinimumDistance(getString(R.string.txt_minimum_distance_default_setting));
                        userSettings.setMaximumDistance(getString(R.string.txt_maximum_distance_default_setting));
                        userSettings.setReligion(getString(R.string.all_default_value));
                        userSettings.setMaritalStatus(getString(R.string.all_default_value));
                        userSettings.setLanguage(getString(R.string.all_default_value));
                        userSettings.setAgeRange(getString(R.string.txt_age_range_default_setting));
                        // Same opposite-gender default as in the email path: trimmed "male" in any
                        // case gives txt_female, anything else gives txt_male.
                        if (userDataModel.getGender().trim().equalsIgnoreCase("male")) {
                            Log.d("Matrimony Swipe", "gender in here");
                            userSettings.setShowMe(getString(R.string.txt_female));
                        } else {
                            Log.d("Matrimony Swipe", "gender not in here");
                            userSettings.setShowMe(getString(R.string.txt_male));
                        }


                        dbUser.addRecordSettings(userSettings);

                        // Same routing as the email path: new users, or returning users with empty
                        // hobbies, go to SignUpDetailActivity, and the rest go to MainActivity.
                        if (Constants.Is_New_USER == false) {
                            if (userDataModel.getHobbies().equalsIgnoreCase("")) {// profile details not filled in yet
                                mFirebaseAnalytics.logEvent("phoneSignUp", new Bundle());
                                Intent intent = new Intent(LoginActivity.this, SignUpDetailActivity.class);
                                startActivity(intent);
                            } else {
                                mFirebaseAnalytics.logEvent("phoneLogin", new Bundle());
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            mFirebaseAnalytics.logEvent("phoneSignUp", new Bundle());
                            Intent intent = new Intent(LoginActivity.this, SignUpDetailActivity.class);
                            startActivity(intent);
                        }

                        linProgressView.setVisibility(View.GONE);

                        finish();
                        break;
                    case 0:
                        linProgressView.setVisibility(View.GONE);
                        Toast.makeText(LoginActivity.this, loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        break;

                }
            }
        });

    }

    /**
     * Facebook server sign-in. It differs from the other two paths in several ways. onStart does
     * not show the overlay, because btnFacebook already did. Name, gender and date of birth are
     * copied into Constants. The user type is stored without a default and the last like date is
     * not set. Completeness is judged by family values. Returning complete users go through
     * GetUserSetting before MainActivity opens.
     */
    public void userFacebookSignin(final Activity activity, final String accessToken) {
        ServerManager.facebookSignInUser(R.string.internet_connection_error_text, LoginActivity.this, accessToken, new TextFailureHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("jsonresponseOrder:" + throwable);
                // Toasts use the activity passed in by the Graph callback, which is this same
                // LoginActivity.
                Toast.makeText(activity, responseString, Toast.LENGTH_SHORT).show();
                linProgressView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                System.out.println("jsonresponseOrder::" + response);
                Response loginResponse = ResponseParser.parseResponse(response);
                switch (loginResponse.getSuccess()) {
                    case 1:
                        try {
                            Constants.Token = response.getString("token");
                            Constants.Is_New_USER = response.getBoolean("newUser");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // set user data
                        UserDataModel userDataModel = ResponseParser.parseUserdata(response);
                        // Kept in Constants so that later screens can read the Facebook profile
                        // values.
                        Constants.Name = userDataModel.getName();
                        Constants.Gender = userDataModel.getGender();
                        Constants.Dob = userDataModel.getDob();
                        UserHelper.setRegistered(true);
                        // setting limit for replay and super like
                        UserHelper.setNumberofLikes(userDataModel.getNumberoflikes());
                        UserHelper.setNumberofSuperLikes(userDataModel.getNumberofsuperlike());
                        // Stored exactly as parsed; unlike the email and phone paths, null or
                        // empty is not replaced with "basic".
                        UserHelper.setUserType(userDataModel.getUser_type());
                        try {
                            UserHelper.setToken(response.getString("token"));
                            UserHelper.setUserId(userDataModel.get_id());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        //Insert user into database
                        dbUser = new DatabaseHelper(LoginActivity.this);
                        dbUser.addRecord(userDataModel);

                        // Add default data
                        userSettings.setUserID(UserHelper.getUserId());
                        userSettings.setPluseUser(getString(R.string.txt_false));
                        userSettings.setNotificationNewMatches(getString(R.string.txt_true));
                        userSettings.setNotificationMessages(getString(R.string.txt_true));
                        userSettings.setNotificationMessagesLikes(getString(R.string.txt_true));
                        userSettings.setNotificationSuperLikes(getString(R.string.txt_true));
                        userSettings.setMinimumDistance(getString(R.string.txt_minimum_distance_default_setting));
                        userSettings.setMaximumDistance(getString(R.string.txt_maximum_distance_default_setting));
                        userSettings.setReligion(getString(R.string.all_default_value));
                        userSettings.setMaritalStatus(getString(R.string.all_default_value));
                        userSettings.setLanguage(getString(R.string.all_default_value));
                        userSettings.setAgeRange(getString(R.string.txt_age_range_default_setting));
                        if (userDataModel.getGender().trim().equalsIgnoreCase("male")) {
                            Log.d("Matrimony Swipe", "gender in here");
                            userSettings.setShowMe(getString(R.string.txt_female));
                        } else {
                            Log.d("Matrimony Swipe", "gender not in here");
                            userSettings.setShowMe(getString(R.string.txt_male));
                        }
                        dbUser.addRecordSettings(userSettings);

                        if (Constants.Is_New_USER == false) {
                            UserHelper.setRegistered(true);
                            // Returning Facebook users with empty family values are sent to finish
                            // their profile. The overlay is hidden and the activity finishes only
                            // on this branch and the new-user branch, because GetUserSetting
                            // handles both itself.
                            if (userDataModel.getFamilyValues().equalsIgnoreCase("")) {// profile details not filled in yet
                                mFirebaseAnalytics.logEvent("fbSignUp", new Bundle());
                                Intent intent = new Intent(LoginActivity.this, SignUpDetailActivity.class);
                                startActivity(intent);

                                linProgressView.setVisibility(View.GONE);

                                finish();
                            } else {
                                mFirebaseAnalytics.logEvent("fbLogin", new Bundle());
                                // The overlay stays visible while GetUserSetting runs; its
                                // callbacks hide it.
                                GetUserSetting();
                            }
                        } else {
                            mFirebaseAnalytics.logEvent("fbSignUp", new Bundle());
                            Intent intent = new Intent(LoginActivity.this, SignUpDetailActivity.class);
                            startActivity(intent);

                            linProgressView.setVisibility(View.GONE);

                            finish();
                        }

                        break;
                    case 0:
                        linProgressView.setVisibility(View.GONE);
                        Toast.makeText(activity, loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        break;

                }
            }
        });

    }
    /**
     * Last step for returning Facebook users. It requests the user's settings through
     * getUserSetting and opens MainActivity only when the response's success flag is 1. A 0 or a
     * failed call just hides the overlay and leaves the user on the login screen.
     */
    public void GetUserSetting() {
        getUserSetting(LoginActivity.this, new ReturnPointer() {
            @Override
            public void returnPointer(String msg) {

                try {
                    // If msg is not valid JSON, object keeps its previous value, which is null on
                    // the first call, and that value is still passed to parseResponse.
                    object = new JSONObject(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                System.out.println("jsonresponseOrder::" + object);
                Response homeResponse = ResponseParser.parseResponse(object);
                switch (homeResponse.getSuccess()) {
                    case 1:
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);

                        linProgressView.setVisibility(View.GONE);
                        finish();
                        break;

                    case 0:
                        linProgressView.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void returnResultFailed() {
                linProgressView.setVisibility(View.GONE);
            }
        });
    }
    // sign in
    private void signInGoogle() {
        // Opens the Google account picker; the result returns to onActivityResult under
        // RC_SIGN_IN.
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onClick(View v) {
        // The permission gate comes before any button-specific action, so a denied permission
        // turns either tap into a new permission request.
        if (checkNetworkStatePermission() == false) {
            requestNetworkStatePermission();
        } else {
            // Buttons are told apart by view id. Ids other than the Truecaller and Google buttons
            // are ignored.
            switch (v.getId()) {
                case R.id.com_truecaller_android_sdk_truebutton:
                    mTrueClient.getTruecallerUserProfile(this);
                    break;
                case R.id.sign_in_button:
                    signInGoogle();
                    break;
            }
        }
    }
}
