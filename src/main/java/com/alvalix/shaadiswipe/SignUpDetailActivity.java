/*
 * Runs a four-step sign-up wizard: a pager that cannot be swiped holds four step fragments, and
 * the Next and Back buttons move between them while each fragment is handed the shared
 * signUpDataModel inherited from BaseActivity. Next advances only when the current step's fragment
 * reports itself valid. On the last step the profile is sent with editUser, and default match
 * settings are built from the age and gender in the reply. Analytics and Freshchat then get the
 * user's details, and the chosen images are encoded and uploaded. When the last upload has
 * answered, or when there are none, finishActivty saves the settings and opens MainActivity in a
 * fresh task, while the device location is requested at start-up and posted to the server once a
 * fix arrives.
 */
package com.alvalix.shaadiswipe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalix.shaadiswipe.adapter.FragmentPagerAdapter;
import com.alvalix.shaadiswipe.custom.CustomTextView;
import com.alvalix.shaadiswipe.custom.NonSwipeableViewPager;
import com.alvalix.shaadiswipe.fragment.Step1Fragment;
import com.alvalix.shaadiswipe.fragment.Step2Fragment;
import com.alvalix.shaadiswipe.fragment.Step3Fragment;
import com.alvalix.shaadiswipe.fragment.Step4Fragment;
import com.alvalix.shaadiswipe.models.ImageModel;
import com.alvalix.shaadiswipe.models.SettingsDataModel;
import com.alvalix.shaadiswipe.models.UserDataModel;
import com.alvalix.shaadiswipe.network.Response;
import com.alvalix.shaadiswipe.network.ResponseParser;
import com.alvalix.shaadiswipe.network.ServerManager;
import com.alvalix.shaadiswipe.network.TextFailureHandler;
import com.alvalix.shaadiswipe.network.UserHelper;
import com.alvalix.shaadiswipe.other.GPSTracker;
import com.alvalix.shaadiswipe.support.Constants;
import com.alvalix.shaadiswipe.support.SupportedClass;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpDetailActivity extends BaseActivity {

    /**
     * Exit prompt built by showDialog; held as a field so the Yes and Cancel listeners can dismiss
     * the same instance.
     */
    Dialog dialog;
    /**
     * The four step fragments in pager order, so index equals pager position; onActivityResult
     * depends on this when it picks the fragment for the current item.
     */
    private ArrayList<Fragment> listFragment;
    Step1Fragment frag1;
    Step2Fragment frag2;
    Step3Fragment frag3;
    Step4Fragment frag4;
    JSONObject object;
    /**
     * Static, so the field outlives any one activity instance and is reachable without one; each
     * onCreate reassigns it to the new layout's pager.
     */
    public static NonSwipeableViewPager viewPagerSignUp;
    private Button btnBack, btnNext;
    CircleIndicator indicatorSignUpDetail;
    private FragmentPagerAdapter pagerAdapter;
    private FirebaseAnalytics mFirebaseAnalytics;
    CustomTextView mHeaderText;
    private Toolbar mToolbar;
    public ProgressBar progressbar;
    int position = 0;
    /**
     * Step titles from the arrSteps array; onCreate puts entry 0 in the header, and no later step
     * changes it.
     */
    String[] step_position;
    /**
     * Request code for the system location settings screen; onActivityResult uses it to run
     * sendLoaction again when the user comes back from that screen.
     */
    public final int LOCATION_SETTING_CODE = 500;
    /**
     * Last captured coordinates; both are 0 when the tracker delivered a null location.
     */
    double latitude, longitude;
    GPSTracker gpsTracker;
    /**
     * Receives the fix from gpsTracker. A null location becomes 0,0, tracking is stopped after
     * this first callback, and the pair is posted as strings, so a latitude of 12.5 is sent as
     * "12.5".
     */
    public GPSTracker.ReturnLocationData returnDataLister = new GPSTracker.ReturnLocationData() {
        @Override
        public void captureLocation(Location capturedLoc) {
            latitude = capturedLoc != null ? capturedLoc.getLatitude() : 0;
            longitude = capturedLoc != null ? capturedLoc.getLongitude() : 0;
            gpsTracker.stopUsingGPS();

            updateLatLang("" + latitude, "" + longitude);
        }

    };

    /**
     * Posts the coordinates to the server. Each callback only calls the default handler, so
     * neither success nor failure changes anything in this activity.
     */
    public void updateLatLang(String lat, String lng) {

        ServerManager.updateLatLang(R.string.internet_connection_error_text, SignUpDetailActivity.this, lat, lng, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
            }


        });

    }

    /**
     * Starts a location request only when UserHelper's token is non-empty. With permission, the
     * tracker is asked for a location and the settings alert is shown if it reports it cannot get
     * one. Without permission, the request goes out, and onRequestPermissionsResult calls back
     * here once it is granted.
     */
    public void sendLoaction() {
        if (UserHelper.getToken().equalsIgnoreCase("")) {
            return;
        }

        if (checkPermission()) {
            gpsTracker.getLocation();

            if (!gpsTracker.canGetLocation())
                showSettingAlert();
        } else {
            requestPermission();
        }


    }

    /**
     * Asks the user to turn on location. The Settings button opens the system location screen
     * under LOCATION_SETTING_CODE, so returning from it runs sendLoaction again through
     * onActivityResult, which can show this alert again if location is still off.
     */
    private void showSettingAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SignUpDetailActivity.this);

        // Setting Dialog Title
        alertDialog.setTitle(getString(R.string.location_setting));

        // Setting Dialog Message
        alertDialog.setMessage(getString(R.string.location_setting_msg));

        // On pressing Settings button
        alertDialog.setPositiveButton(getString(R.string.txt_settings),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, LOCATION_SETTING_CODE);
            }
        });
        // When the model already has a language, the alert cannot be dismissed and has no Cancel
        // button, leaving Settings as the only way out; with no model or an empty language it can
        // be cancelled.
        if(signUpDataModel!=null && !TextUtils.isEmpty(signUpDataModel.getLanguage())) {

            alertDialog.setCancelable(false);
        }else{
            // on pressing cancel button
            alertDialog.setCancelable(true);
            alertDialog.setNegativeButton(getString(R.string.txt_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Builds the wizard. It finds the views, starts the location request, creates the four
     * fragments in step order, connects them to the pager through the adapter and indicator, and
     * wires the buttons and the page listener. Back starts hidden because the pager opens on step
     * 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_detail);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        step_position = getBaseContext().getResources().getStringArray(R.array.arrSteps);
        viewPagerSignUp = (NonSwipeableViewPager) findViewById(R.id.view_pager_SignUp);
        indicatorSignUpDetail = (CircleIndicator) findViewById(R.id.indicatorSignUpDetail);
        mHeaderText = (CustomTextView) findViewById(R.id.tv_header);
        btnBack = (Button) findViewById(R.id.btn_back_SignUp);
        btnNext = (Button) findViewById(R.id.btn_next_SignUp);
        btnBack.setVisibility(View.GONE);
        // The tracker must exist before sendLoaction runs on the next line, since that call uses
        // it.
        gpsTracker = new GPSTracker(this, returnDataLister);
        sendLoaction();
        // The order in which these are added defines the pages: frag1 is page 0 through frag4 on
        // page 3, and every switch on the current item below assumes this mapping.
        frag1 = new Step1Fragment();
        frag2 = new Step2Fragment();
        frag3 = new Step3Fragment();
        frag4 = new Step4Fragment();
        listFragment = new ArrayList<>();
        listFragment.add(frag1);
        listFragment.add(frag2);
        listFragment.add(frag3);
        listFragment.add(frag4);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        mHeaderText.setText(step_position[0]);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        changeStatusBarColor();
        // The adapter gets the page count, the fragment list and four empty titles, one per page.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), listFragment.size(), listFragment, new String[]{"", "", "", ""});
        viewPagerSignUp.setAdapter(pagerAdapter);
        // Attached after setAdapter so the indicator sees the four pages.
        indicatorSignUpDetail.setViewPager(viewPagerSignUp);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressNext();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressBack();
            }
        });


        // On each page selection, the fragment for that page is handed signUpDataModel through
        // setDataInComponents, and the button state is refreshed.
        viewPagerSignUp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Cases follow the listFragment order, so position 2 goes to frag3.
                switch (position) {
                    case 0:
                        if (frag1 != null) {
                            frag1.setDataInComponents(signUpDataModel);
                        }

                        break;

                    case 1:
                        if (frag1 != null) {
                            frag2.setDataInComponents(signUpDataModel);
                        }
                        break;
                    case 2:
                        if (frag1 != null) {
                            frag3.setDataInComponents(signUpDataModel);
                        }
                        break;
                    case 3:
                        if (frag1 != null) {
                            frag4.setDataInComponents(signUpDataModel);
                        }
                        break;
                }
                // Runs for every selection, including those caused by pressBack, pressNext and
                // onBackPressed, so the buttons match the step on screen.
                setButtonsVisibility();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Passes permission results to all four step fragments, because any of them may have asked. A
     * granted location permission, which sendLoaction asked for, sends the location.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && checkPermission()) {
            sendLoaction();
        }

        // Forwarded to all four fragments whatever the request code, so each fragment sees results
        // for requests it did not make.
        if (listFragment != null) {
            for (Fragment f : listFragment) {
                f.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

        }
    }

    /**
     * Moves one step back. The current step's fragment gets signUpDataModel through setData before
     * the pager moves, so it acts while the step being left is still current. On step 0 nothing
     * happens, and case 0 of the switch is not reached because of the outer check.
     */
    public void pressBack() {
        if (viewPagerSignUp.getCurrentItem() != 0) {
            switch (viewPagerSignUp.getCurrentItem()) {

                case 0:
                    if (frag1 != null) {
                        frag1.setData(signUpDataModel);

                    }

                    break;

                case 1:
                    if (frag1 != null) {
                        frag2.setData(signUpDataModel);
                    }
                    break;
                case 2:
                    if (frag1 != null) {
                        frag3.setData(signUpDataModel);
                    }
                    break;
                case 3:
                    if (frag1 != null) {
                        frag4.setData(signUpDataModel);
                    }
                    break;
            }


            // Lowering the item fires onPageSelected, which hands the model to the previous
            // fragment and updates the buttons.
            viewPagerSignUp.setCurrentItem(viewPagerSignUp.getCurrentItem() - 1);
        }

    }

    /**
     * Runs after the server accepts the profile. It records the profile fields as analytics user
     * properties plus a setupProfileComplete event and registers the user and push token with
     * Freshchat. It then stores the model locally under the UserHelper id and either finishes at
     * once or encodes and uploads the images.
     */
    public void doSaveData() {


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //USER PROPERTY
        mFirebaseAnalytics.setUserProperty("Name", signUpDataModel.getName());
        mFirebaseAnalytics.setUserProperty("Gender", signUpDataModel.getGender());
        mFirebaseAnalytics.setUserProperty("Language", signUpDataModel.getLanguage());
        mFirebaseAnalytics.setUserProperty("Age", signUpDataModel.getAge());
        mFirebaseAnalytics.setUserProperty("Religion", signUpDataModel.getReligion());
        mFirebaseAnalytics.setUserProperty("Hobbies", signUpDataModel.getHobbies());
        mFirebaseAnalytics.setUserProperty("About", signUpDataModel.getAboutYou());
        mFirebaseAnalytics.setUserProperty("Annual Income", signUpDataModel.getAnnualIncome());
        mFirebaseAnalytics.logEvent("setupProfileComplete", new Bundle());
        FreshchatUser user = Freshchat.getInstance(getApplicationContext()).getUser();
        user.setFirstName(signUpDataModel.getName());
        user.setEmail(signUpDataModel.getEmail());
        user.setPhone("", signUpDataModel.getPhone());
        // The Freshchat last-name field carries the model's _id rather than a surname.
        user.setLastName(signUpDataModel.get_id());
        Freshchat.getInstance(getApplicationContext()).setUser(user);
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("Name", signUpDataModel.getName());
        properties.put("Gender", signUpDataModel.getGender());
        properties.put("Language", signUpDataModel.getLanguage());
        properties.put("Age", signUpDataModel.getAge());
        properties.put("Religion", signUpDataModel.getReligion());
        properties.put("Hobbies", signUpDataModel.getHobbies());
        properties.put("About", signUpDataModel.getAboutYou());
        properties.put("Annual Income", signUpDataModel.getAnnualIncome());
        String token = FirebaseInstanceId.getInstance().getToken();

        // Set the registered push notification token for Freshchat.
        Freshchat.getInstance(SignUpDetailActivity.this).setPushRegistrationToken(token);

        // Images come only from the first step's fragment; the list can hold null slots, which
        // makeImageBase64Array skips.
        allImages = frag1.getImageModels();

        // The local record is written with the id UserHelper reports at this moment, the same one
        // pressNext set before submitting.
        signUpDataModel.set_id(UserHelper.getUserId());
        databaseHelper.updateRecord(signUpDataModel);

        // Only an empty slot list skips uploading. A list of nothing but null slots still takes
        // the upload branch, where addImage finds zero encoded images and finishes the same way.
        if (allImages.size() == 0) {
            finishActivty();
        } else {
            makeImageBase64Array();
            addImage();
        }


    }

    /**
     * Image slots from step 1, filled by doSaveData; entries may be null.
     */
    ArrayList<ImageModel> allImages;
    /**
     * Base64 strings ready to upload, one per image that decoded; shorter than allImages when
     * slots are null or a file cannot be decoded.
     */
    ArrayList<String> imageUploadArray = new ArrayList<>();

    /**
     * Rebuilds imageUploadArray from scratch from allImages. Null slots and files for which
     * decodeFile returns no bitmap are dropped, so slots holding an image, a null and an
     * unreadable file produce one string.
     */
    public void makeImageBase64Array() {
        imageUploadArray = new ArrayList<>();

        for (int i = 0; i < allImages.size(); i++) {
            if (allImages.get(i) == null) {

            } else {
                Bitmap bitmap = SupportedClass.decodeFile(allImages.get(i).getImg(), 500);
                if (bitmap != null) {
                    String imgBase64 = SupportedClass.getBase64StringFromImage(bitmap);
                    imageUploadArray.add(imgBase64);
                }
            }
        }
    }

    /**
     * Back is hidden only on step 0, and Next shows the done text on step 3, where pressNext
     * submits the profile instead of advancing.
     */
    public void setButtonsVisibility() {
        switch (viewPagerSignUp.getCurrentItem()) {

            case 0:
                btnBack.setVisibility(View.GONE);
                btnNext.setText(getString(R.string.next));
                break;

            case 1:
                btnBack.setVisibility(View.VISIBLE);
                btnNext.setText(getString(R.string.next));
                break;
            case 2:
                btnBack.setVisibility(View.VISIBLE);
                btnNext.setText(getString(R.string.next));
                break;
            case 3:
                btnBack.setVisibility(View.VISIBLE);
                btnNext.setText(getString(R.string.done));

                break;
        }
    }

    /**
     * Checks the current step with its fragment's isValid and does nothing when that fails. A
     * valid step 0, 1 or 2 advances one page. A valid step 3 submits the profile with editUser,
     * and only a success response of 1 goes on to build settings and call doSaveData.
     */
    public void pressNext() {

        // Starts false, so a current item outside 0 to 3 never advances or submits.
        Boolean validate = false;

        switch (viewPagerSignUp.getCurrentItem()) {

            case 0:
                if (frag1 != null) {
                    validate = frag1.isValid();
                }

                break;
            case 1:
                if (frag1 != null) {
                    validate = frag2.isValid();
                }

                break;
            case 2:
                if (frag1 != null) {
                    validate = frag3.isValid();
                }
                break;
            case 3:
                if (frag1 != null) {
                    validate = frag4.isValid();
                }
                break;
        }

        // if the current step is valid
        if (validate) {

            if (viewPagerSignUp.getCurrentItem() == 3) {
                // last step: save the profile on the server
                signUpDataModel.set_id(UserHelper.getUserId());
                // The callback gets the response as text; it is parsed into the object field and
                // routed by its success flag.
                editUser(progressbar, new ReturnPointer() {

                    @Override
                    public void returnPointer(String value) {

                        try {
                            // If the text is not valid JSON, object keeps its previous value,
                            // which is null on the first submit.
                            SignUpDetailActivity.this.object = new JSONObject(value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        System.out.println("jsonresponseOrder::" + SignUpDetailActivity.this.object);

                        JSONArray dataArray = null;
                        Response parsedResponse = ResponseParser.parseResponse(SignUpDetailActivity.this.object);
                        // Success 0 shows the server message and stays on step 3, success 1
                        // continues, and any other value does nothing.
                        switch (parsedResponse.getSuccess()) {
                            case 0:
                                Toast.makeText(SignUpDetailActivity.this, parsedResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                break;
                            case 1:

                                //Success handle here
                                dataArray = null;
                                try {
                                    dataArray = SignUpDetailActivity.this.object.getJSONArray("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // After the loop these hold the values from the last entry of
                                // data; an entry without a key keeps the value read from the entry
                                // before it.
                                String age = "";
                                String gender = "";
                                JSONObject dataOb = null;
                                for (int i = 0; i < dataArray.length(); i++) {
                                    try {
                                        dataOb = dataArray.getJSONObject(i);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        age = dataOb.getString("age");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        gender = dataOb.getString("gender");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                                // Default match preferences for the new user: distance limits,
                                // religion, marital status and language from string resources, the
                                // plus flag set to the false string, and four notification flags
                                // set to the true string.
                                settingsDataModel = new SettingsDataModel();
                                settingsDataModel.setUserID(UserHelper.getUserId());
                                settingsDataModel.setMinimumDistance(getString(R.string.txt_minimum_distance_default_setting));
                                settingsDataModel.setMaximumDistance(getString(R.string.txt_maximum_distance_default_setting));
                                settingsDataModel.setReligion(getString(R.string.all_default_value));
                                settingsDataModel.setMaritalStatus(getString(R.string.all_default_value));
                                settingsDataModel.setLanguage(getString(R.string.all_default_value));
                                settingsDataModel.setPluseUser(getString(R.string.txt_false));
                                settingsDataModel.setNotificationNewMatches(getString(R.string.txt_true));
                                settingsDataModel.setNotificationMessages(getString(R.string.txt_true));
                                settingsDataModel.setNotificationMessagesLikes(getString(R.string.txt_true));
                                settingsDataModel.setNotificationSuperLikes(getString(R.string.txt_true));
                                // The age range is derived by SupportedClass.setAge from the age
                                // string in the reply.
                                String ageDis = SupportedClass.setAge(age);
                                settingsDataModel.setAgeRange(ageDis);
                                Log.d("Matrimony Swipe", "genderxx " + gender);
                                // Show-me follows the returned gender: male sees women, female
                                // sees men, and other sees both. Any other value, compared after
                                // trimming and ignoring case, leaves setShowMe uncalled.
                                if (gender.trim().equalsIgnoreCase(getString(R.string.txt_male))) {
                                    Log.d("Matrimony Swipe", "genderxxs1 ");
                                    settingsDataModel.setShowMe(getString(R.string.txt_women));
                                } else if (gender.trim().equalsIgnoreCase(getString(R.string.txt_female))) {
                                    settingsDataModel.setShowMe(getString(R.string.txt_men));
                                    Log.d("Matrimony Swipe", "genderxxs2 ");
                                } else if (gender.trim().equalsIgnoreCase(getString(R.string.txt_other))) {
                                    settingsDataModel.setShowMe(getString(R.string.txt_men_and_women));
                                    Log.d("Matrimony Swipe", "genderxxs3 ");
                                }
                                // Settings are stored through setUserSetting before doSaveData,
                                // whose path ends in finishActivty sending this same
                                // settingsDataModel to the server.
                                setUserSetting(SignUpDetailActivity.this);
                                doSaveData();

                                break;

                        }

                    }

                    // A failed submit does nothing here, so the user stays on step 3 and can press
                    // Done again.
                    @Override
                    public void returnResultFailed() {

                    }
                });


            } else {

                // Advancing fires onPageSelected, which hands the model to the next fragment and
                // updates the buttons.
                viewPagerSignUp.setCurrentItem(viewPagerSignUp.getCurrentItem() + 1);
            }


        }


    }

    /**
     * The back key walks the steps backward one at a time without going through pressBack, so the
     * current fragment's setData is not called. On step 0 it asks whether to exit instead of
     * closing the activity.
     */
    @Override
    public void onBackPressed() {

        int currPos = viewPagerSignUp.getCurrentItem();


        if (currPos == 3) {
            viewPagerSignUp.setCurrentItem(2);
        } else if (currPos == 2) {
            viewPagerSignUp.setCurrentItem(1);
        } else if (currPos == 1) {
            viewPagerSignUp.setCurrentItem(0);
        } else if (currPos == 0) {
            showDialog(SignUpDetailActivity.this);
        }
    }

    /**
     * Shows the exit prompt. Yes opens LoginActivity, finishes this activity and clears the
     * Gender, Name and Dob values in Constants, while Cancel only dismisses the dialog.
     */
    public void showDialog(Activity activity) {

        dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCancelable(true);

        // A transparent window background lets the custom layout draw its own shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));

        dialog.setContentView(R.layout.application_exit_dialog);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btnCancel.setText("Cancel");
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvReport);
        tvTitle.setText(getString(R.string.txt_do_you_want_to_exit));
        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        btnOk.setText("Yes");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(SignUpDetailActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                Constants.Gender = "";
                Constants.Name = "";
                Constants.Dob = "";
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key, stepping back a page or asking to exit
        // on step 0.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A result from the location settings screen retries sendLoaction. Any other result goes only
     * to the fragment on the current page, looked up by pager index in listFragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOCATION_SETTING_CODE) {
            sendLoaction();
        } else {
            Fragment f = listFragment.get(viewPagerSignUp.getCurrentItem());
            if (f != null) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * This method is to change color of status bar.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Final step of sign-up. It calls refreshUserDetailsOnce(false) and updateUserSetting, sends
     * settingsDataModel to the server, and opens MainActivity whether that request succeeds or
     * fails.
     */
    private void finishActivty() {

        UserHelper.refreshUserDetailsOnce(false);
        updateUserSetting(this);
        ServerManager.setUserSetting(R.string.internet_connection_error_text, settingsDataModel, SignUpDetailActivity.this, new TextFailureHandler() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                // A failed request still moves on; the settings are not retried from here.
                openMainScreen();

            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                System.out.println("jsonresponseOrder::" + response);
                Response parsedResponse = ResponseParser.parseResponse(response);
                openMainScreen();

            }


        });

    }

    /**
     * NEW_TASK combined with CLEAR_TASK removes this activity and everything beneath it, so back
     * from MainActivity cannot return to sign-up.
     */
    private void openMainScreen() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Returns the same signUpDataModel instance the pager callbacks hand to the fragments, so
     * changes through it reach the shared model.
     */
    public UserDataModel getUserModel() {
        return signUpDataModel;
    }

    /**
     * Starts at 1, not 0, because each response compares it with imageSize before incrementing, so
     * the nth response to arrive sees n.
     */
    int uploadResponseCount = 1;

    /**
     * Starts one upload per encoded image without waiting for the others, so responses can arrive
     * in any order. uploadResponseCount counts them: each response that is not the last bumps it,
     * and the one that finds uploadResponseCount equal to imageSize calls finishActivty. For
     * example, with 3 images the first two responses raise uploadResponseCount from 1 to 2 and then
     * 3, and the third response sees 3 == 3 and finishes.
     */
    private void addImage() {
        final int imageSize = imageUploadArray.size();
        // No file could be encoded, so there is no response to wait for.
        if (imageSize == 0) {
            finishActivty();
        }
        // With imageSize 0 the loop body never runs, so the finishActivty call above is the only
        // way forward.
        for (int k = 0; k < imageSize; k++) {
            // Each upload has its own handler, but all handlers share uploadResponseCount and the
            // same final imageSize.
            ServerManager.setUserImageUpload(R.string.internet_connection_error_text, SignUpDetailActivity.this, imageUploadArray.get(k), new TextFailureHandler() {
                @Override
                public void onStart() {
                    // called before request is started
                    progressbar.setVisibility(View.VISIBLE);
                    super.onStart();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    System.out.println("jsonresponseIMg:" + responseString);
                    try {
                        // The body text is stripped before parsing so the rest can be read as a
                        // JSON object. A failed upload still counts toward completion, even with a
                        // body that is not JSON, and its "message" is shown only when it is the
                        // last response.
                        JSONObject jsonObject = new JSONObject(responseString.replace("Delivered Message to APNS\n", ""));
                        System.out.println("Image Upload = " + responseString);
                        Log.e("Image Upload = ", jsonObject.toString());
                        if (uploadResponseCount == imageSize) {
                            progressbar.setVisibility(View.GONE);
                            Toast.makeText(SignUpDetailActivity.this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            finishActivty();
                        } else {
                            uploadResponseCount++;
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Any failure whose cleaned body cannot be parsed hides the progress bar,
                        // even while other uploads are still pending.
                        progressbar.setVisibility(View.GONE);
                        if (uploadResponseCount == imageSize) {
                            finishActivty();
                        } else {
                            uploadResponseCount++;
                        }
                    }

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    System.out.println("jsonresponseIMg::" + response);
                    try {
                        // The try only logs and hides the progress bar if the completion step
                        // throws; the count is not advanced in that case.
                        if (uploadResponseCount == imageSize) {
                            progressbar.setVisibility(View.GONE);
                            finishActivty();
                        } else {
                            uploadResponseCount++;
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        progressbar.setVisibility(View.GONE);
                    }

                }
            }

            )
            ;
        }
    }
}
