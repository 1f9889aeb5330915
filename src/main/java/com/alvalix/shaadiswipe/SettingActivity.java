/*
 * Shows the user's match-search and notification settings, lets them be edited, and sends them to
 * the server. onCreate fills every null or empty field of the inherited settingsDataModel with a
 * default and hands the model to the inherited one-argument setUserSetting. It then copies the
 * model's values into the range bars, text labels and switches. Listeners keep the labels and the
 * string flags men, women, newMatch, newMessage, messageLike and superLike in step with the
 * widgets, and the save icon reads those labels and flags back into the model. A successful save
 * replaces the model with the server's parsed reply, stores it through DatabaseHelper and opens
 * MainActivity.
 */
package com.alvalix.shaadiswipe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalix.shaadiswipe.custom.CustomTextView;
import com.alvalix.shaadiswipe.db.DatabaseHelper;
import com.alvalix.shaadiswipe.models.SettingsDataModel;
import com.alvalix.shaadiswipe.network.Response;
import com.alvalix.shaadiswipe.network.ResponseParser;
import com.alvalix.shaadiswipe.network.ServerManager;
import com.alvalix.shaadiswipe.network.TextFailureHandler;
import com.alvalix.shaadiswipe.network.UserHelper;
import com.alvalix.shaadiswipe.other.RangeSeekBar;
import com.alvalix.shaadiswipe.support.Constants;
import com.alvalix.shaadiswipe.support.SupportedClass;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    Toolbar mToolbar;
    CustomTextView mHeaderText;
    CustomTextView ctvDeactivateAccount;
    CustomTextView ctvLogoutAccount, tvLangage, tvMaritalStatus, btnPlus;
    CustomTextView ctvGenderShow;
    ImageView ivEditSaveData;
    LinearLayout linReligion;
    CustomTextView tvReligion;
    Dialog dialog;
    public ProgressBar progressbar;
    private static final String TAG = "com.alvalix.shaadiswipe";
    Switch switchMen, switchWomen;
    Switch switchMatches, switchMessages, switchMessagesLikes, switchSuperLike;
    CardView cardBtnPlus;

    /**
     * Each holds "true" or "false" for one notification switch. It is set from the model in
     * onCreate, updated by that switch's listener, and copied into the model when saving.
     */
    String newMatch = "";
    String newMessage = "";
    String messageLike = "";
    String superLike = "";
    /**
     * Computed only in the save branch of onClick from men and women. It keeps its last value,
     * null at first, when neither flag is "true".
     */
    String displayMe;
    /**
     * These become "true" or "false" once onCreate recognizes the stored showMe value or a gender
     * switch changes. Until then they stay empty.
     */
    String men = "";
    String women = "";

    //age
    RangeSeekBar sbAge, sbDistance;
    CustomTextView ctvRange, ctvDistance;

    /**
     * Raw model strings read in onCreate only to seed the switches and flags. Later toggles change
     * the flags, not these fields.
     */
    String notificationNewMatches;
    String notificationMessages;
    String notificationMessagesLikes;
    String notificationSuperLikes;
    String age;
    String showMe;

    /**
     * Parsed from the model's age and distance strings in onCreate. They only seed the labels and
     * range bars, and saving never reads them.
     */
    int startAge;
    int endAge;
    int startDis;
    int endDis;

    String minDis;
    String maxDis;

    /**
     * Maps a boolean to the literal "true"/"false" strings that the string-typed settings fields
     * use.
     */
    public static String toString(boolean b) {
        return b ? "true" : "false";
    }

    /**
     * Created in onCreate. In this class it is written only after the server confirms a save.
     */
    DatabaseHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_setting);

        configureSubscription();

        mToolbar = findViewById(R.id.toolbar_settings);
        mHeaderText = findViewById(R.id.tv_header);
        ivEditSaveData = findViewById(R.id.ivSaveData);
        // Makes the save icon visible. Its click runs the ivSaveData branch of onClick.
        ivEditSaveData.setVisibility(View.VISIBLE);
        ctvDeactivateAccount = findViewById(R.id.ctv_deactivate_account);
        ctvLogoutAccount = findViewById(R.id.ctv_logout_account);

        cardBtnPlus = findViewById(R.id.cardBtnPlus);
        // The plus card starts hidden. It is shown again below only for users whose type is
        // "basic", and hidden after a 10001 result with RESULT_OK in onActivityResult.
        cardBtnPlus.setVisibility(View.GONE);
        btnPlus = findViewById(R.id.btnPlus);
        //Switch
        switchMen = findViewById(R.id.switch1);
        switchWomen = findViewById(R.id.switch2);

        switchMatches = findViewById(R.id.switchMatches);
        switchMessages = findViewById(R.id.switchMessages);
        switchMessagesLikes = findViewById(R.id.switchMessagesLikes);
        switchSuperLike = findViewById(R.id.switchSuperLike);
        linReligion = findViewById(R.id.linReligion);
        progressbar = findViewById(R.id.progressbar);

        // getBaseContext() is used here rather than the activity itself.
        db = new DatabaseHelper(getBaseContext());


        ctvGenderShow = findViewById(R.id.ctv_gender_show);
        ctvRange = findViewById(R.id.ctv_range);
        ctvDistance = findViewById(R.id.ctvDistance);
        tvReligion = findViewById(R.id.tvReligion);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        mHeaderText.setText(getString(R.string.txt_settings));

        sbAge = findViewById(R.id.sbAge);
        sbDistance = findViewById(R.id.sbDistance);

        // With no model yet, every field gets a default from string resources. The model is sent
        // before any widget is populated, so the parsing below always sees filled strings.
        if (settingsDataModel == null) {

            settingsDataModel = new SettingsDataModel();
            settingsDataModel.setUserID(UserHelper.getUserId());
            settingsDataModel.setMinimumDistance(getString(R.string.txt_minimum_distance_default_setting));
            settingsDataModel.setMaximumDistance(getString(R.string.txt_maximum_distance_default_setting));
            settingsDataModel.setReligion(getString(R.string.all_default_value));
            settingsDataModel.setMaritalStatus(getString(R.string.all_default_value));
            settingsDataModel.setLanguage(getString(R.string.all_default_value));
            settingsDataModel.setShowMe(getString(R.string.txt_men_and_women));
            settingsDataModel.setNotificationMessages(getString(R.string.txt_true));
            settingsDataModel.setNotificationMessagesLikes(getString(R.string.txt_true));
            settingsDataModel.setNotificationNewMatches(getString(R.string.txt_true));
            settingsDataModel.setPluseUser(getString(R.string.txt_false));
            settingsDataModel.setNotificationSuperLikes(getString(R.string.txt_true));
            settingsDataModel.setAgeRange(getString(R.string.txt_age_range_default_setting));

            setUserSetting(this);

        } else {

            // Nulls are replaced first so that the equalsIgnoreCase("") checks further down never
            // run on a null reference for these seven fields.
            if (settingsDataModel.getShowMe() == null) {
                settingsDataModel.setShowMe(getString(R.string.txt_men_and_women));
            }
            if (settingsDataModel.getNotificationMessages() == null) {
                settingsDataModel.setNotificationMessages(getString(R.string.txt_true));
            }
            if (settingsDataModel.getNotificationMessagesLikes() == null) {
                settingsDataModel.setNotificationMessagesLikes(getString(R.string.txt_true));
            }
            if (settingsDataModel.getNotificationNewMatches() == null) {
                settingsDataModel.setNotificationNewMatches(getString(R.string.txt_true));
            }
            if (settingsDataModel.getPluseUser() == null) {
                settingsDataModel.setPluseUser(getString(R.string.txt_false));
            }
            if (settingsDataModel.getNotificationSuperLikes() == null) {
                settingsDataModel.setNotificationSuperLikes(getString(R.string.txt_true));
            }
            if (settingsDataModel.getAgeRange() == null) {
                settingsDataModel.setAgeRange(getString(R.string.txt_age_range_default_setting));
            }
            // Distance, religion, marital status and language test null and empty together, so
            // they need no second pass below.
            if (settingsDataModel.getMinimumDistance() == null || settingsDataModel.getMinimumDistance().equalsIgnoreCase("")) {
                settingsDataModel.setMinimumDistance(getString(R.string.txt_minimum_distance_default_setting));
            }
            if (settingsDataModel.getMaximumDistance() == null || settingsDataModel.getMaximumDistance().equalsIgnoreCase("")) {
                settingsDataModel.setMaximumDistance(getString(R.string.txt_maximum_distance_default_setting));
            }
            if (settingsDataModel.getReligion() == null || settingsDataModel.getReligion().equalsIgnoreCase("")) {
                settingsDataModel.setReligion(getString(R.string.all_default_value));
            }
            if (settingsDataModel.getMaritalStatus() == null || settingsDataModel.getMaritalStatus().equalsIgnoreCase("")) {
                settingsDataModel.setMaritalStatus(getString(R.string.all_default_value));
            }
            if (settingsDataModel.getLanguage() == null || settingsDataModel.getLanguage().equalsIgnoreCase("")) {
                settingsDataModel.setLanguage(getString(R.string.all_default_value));
            }

            //show me
            if (settingsDataModel.getShowMe().equalsIgnoreCase("")) {
                settingsDataModel.setShowMe(getString(R.string.txt_men_and_women));
            }

            //new messages
            if (settingsDataModel.getNotificationMessages().equalsIgnoreCase("")) {
                settingsDataModel.setNotificationMessages(getString(R.string.txt_true));
            }

            //message likes
            if (settingsDataModel.getNotificationMessagesLikes().equalsIgnoreCase("")) {
                settingsDataModel.setNotificationMessagesLikes(getString(R.string.txt_true));

            }
            //new matches
            if (settingsDataModel.getNotificationNewMatches().equalsIgnoreCase("")) {
                settingsDataModel.setNotificationNewMatches(getString(R.string.txt_true));
            }

            //plus user
            if (settingsDataModel.getPluseUser().equalsIgnoreCase("")) {
                settingsDataModel.setPluseUser(getString(R.string.txt_false));
            }
            //super likes
            if (settingsDataModel.getNotificationSuperLikes().equalsIgnoreCase("")) {

                settingsDataModel.setNotificationSuperLikes(getString(R.string.txt_true));

            }

            //age range setting
            if (settingsDataModel.getAgeRange().equalsIgnoreCase("")) {


                // Unlike the null case above, an empty age range gets the literal "18 - 25" rather
                // than the string resource.
                settingsDataModel.setAgeRange("18 - 25");

            }

            // This path runs on every open that already has a model, not only when a default was
            // filled in.
            setUserSetting(this);

        }

        age = settingsDataModel.getAgeRange();

        if (age != null) {

            // Spaces are stripped before splitting, so "25 - 40" becomes "25-40" and yields 25 and
            // 40. "-40" gives an empty first part and "25-" gives a single part; both fall back to
            // 18 to 60.
            String[] separated = age.replaceAll(" ", "").split("-");

            if (separated.length == 2) {
                if (!separated[0].isEmpty()) {

                    startAge = Integer.parseInt(separated[0]);

                    endAge = Integer.parseInt(separated[1]);
                } else {
                    startAge = 18;
                    endAge = 60;
                }

            } else {

                startAge = 18;
                endAge = 60;
            }

            // The label uses the "start - end" form, and save stores this text verbatim as the age
            // range.
            ctvRange.setText(String.valueOf(startAge) + " - " + String.valueOf(endAge));


            sbAge.setSelectedMinValue(startAge);
            sbAge.setSelectedMaxValue(endAge);
        }

        minDis = settingsDataModel.getMinimumDistance();

        // Only digits are kept, so a stored "5km" yields 5 and "100km" yields 100.
        String minNumberOnly = minDis.replaceAll("[^0-9]", "");

        startDis = Integer.parseInt(minNumberOnly);

        maxDis = settingsDataModel.getMaximumDistance();

        String maxNumberOnly = maxDis.replaceAll("[^0-9]", "");

        endDis = Integer.parseInt(maxNumberOnly);

        // Save parses this label, not the bar, so the "min - maxkm" shape must stay in step with
        // the splitting in onClick.
        ctvDistance.setText(startDis + " - " + endDis + "km");

        sbDistance.setSelectedMaxValue(endDis);
        sbDistance.setSelectedMinValue(startDis);

        // The religion label is both the picker's preselection and the value save reads back.
        tvReligion.setText(settingsDataModel.getReligion());

        //Set Switch
        showMe = settingsDataModel.getShowMe();

        if (showMe != null) {

            // Only "both", "male" and "female" are recognized. Any other value leaves men and
            // women empty and the switches as the layout set them.
            if (showMe.equalsIgnoreCase("both")) {

                men = "true";
                women = "true";
                // The gender and notification switches are set before their listeners are
                // attached, so these setChecked calls do not fire the handlers.
                switchMen.setChecked(true);
                switchWomen.setChecked(true);

                ctvGenderShow.setText("both");

            } else if (showMe.equalsIgnoreCase("male")) {

                men = "true";
                women = "false";

                switchMen.setChecked(true);

                ctvGenderShow.setText("male");

            } else if (showMe.equalsIgnoreCase("female")) {
                women = "true";
                men = "false";

                switchWomen.setChecked(true);

                ctvGenderShow.setText("female");
            }

        }
        // Keeps at least one gender selected. Unchecking men while women is "false" re-checks
        // women, which fires the women listener with isChecked true. That listener sets women to
        // "true", and because men is now "false" it does not show "both", so the label ends as
        // "female".
        switchMen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    men = "true";

                    if (women.equalsIgnoreCase("true")) {
                        ctvGenderShow.setText("both");
                    }

                } else {
                    men = "false";

                    if (women.equalsIgnoreCase("false")) {
                        // at least one gender must stay selected
                        switchWomen.setChecked(true);
                        ctvGenderShow.setText("female");

                    } else {
                        // Men is off and women stays on, so only women remain selected.
                        ctvGenderShow.setText("female");
                    }
                }
            }
        });

        // Mirrors the men listener. Unchecking women while men is "false" forces men back on, and
        // the label ends as "male".
        switchWomen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    women = "true";

                    if (men.equalsIgnoreCase("true")) {
                        ctvGenderShow.setText("both");
                    }

                } else {
                    women = "false";
                    if (men.equalsIgnoreCase("false")) {

                        switchMen.setChecked(true);
                        ctvGenderShow.setText("male");
                    } else {
                        ctvGenderShow.setText("male");
                    }
                }
            }
        });

        notificationNewMatches = settingsDataModel.getNotificationNewMatches();
        // The same pattern repeats for all four notification switches. Any stored value other than
        // "true" (case-insensitive) counts as off, and the listener only rewrites the flag that
        // save copies into the model.
        if (notificationNewMatches != null) {
            if (notificationNewMatches.equalsIgnoreCase("true")) {
                switchMatches.setChecked(true);
                newMatch = "true";
            } else {
                switchMatches.setChecked(false);
                newMatch = "false";
            }
            switchMatches.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        newMatch = "true";
                    } else {
                        newMatch = "false";
                    }
                }
            });

        }

        notificationMessages = settingsDataModel.getNotificationMessages();
        if (notificationMessages != null) {
            if (notificationMessages.equalsIgnoreCase("true")) {
                switchMessages.setChecked(true);
                newMessage = "true";
            } else {
                switchMessages.setChecked(false);
                newMessage = "false";
            }
            switchMessages.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        newMessage = "true";
                    } else {
                        newMessage = "false";
                    }
                }
            });

        }

        notificationMessagesLikes = settingsDataModel.getNotificationMessagesLikes();
        if (notificationMessagesLikes != null) {
            if (notificationMessagesLikes.equalsIgnoreCase("true")) {
                switchMessagesLikes.setChecked(true);
                messageLike = "true";
            } else {
                switchMessagesLikes.setChecked(false);
                messageLike = "false";
            }
            switchMessagesLikes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        messageLike = "true";
                    } else {
                        messageLike = "false";
                    }
                }
            });

        }

        notificationSuperLikes = settingsDataModel.getNotificationSuperLikes();
        if (notificationSuperLikes != null) {
            if (notificationSuperLikes.equalsIgnoreCase("true")) {
                switchSuperLike.setChecked(true);
                superLike = "true";
            } else {
                switchSuperLike.setChecked(false);
                superLike = "false";
            }
            switchSuperLike.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        superLike = "true";
                    } else {
                        superLike = "false";
                    }
                }
            });

        }

        // The two range listeners only rewrite the labels. The bars' own selected values are never
        // read when saving.
        sbDistance.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {


                ctvDistance.setText(minValue + " - " + maxValue + "km");

            }


        });

        sbAge.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                ctvRange.setText(minValue + " - " + maxValue);
            }
        });

        // One onClick serves the religion row, logout, deactivation and save. The plus button is
        // wired up only for basic users below.
        linReligion.setOnClickListener(this);
        ctvDeactivateAccount.setOnClickListener(this);
        ctvLogoutAccount.setOnClickListener(this);
        ivEditSaveData.setOnClickListener(this);

        // Only a user type equal to "basic" (case-insensitive) sees the plus card and gets a click
        // handler on btnPlus.
        if (UserHelper.getUserType().equalsIgnoreCase("basic")) {

            cardBtnPlus.setVisibility(View.VISIBLE);
            btnPlus.setOnClickListener(this);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar home arrow acts as back. The call still returns whatever super reports, even
        // for home.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {

        // Request code 1 is the code onClick uses for the religion picker. The returned
        // "titleText" extra is compared with each hint string to choose which label gets
        // "currentMultiChoise".
        if (requestCode == 1) {

            if (RESULT_OK == resultCode) {
                if (data != null) {
                    // current check item
                    if (getString(R.string.txt_hint_religion).equalsIgnoreCase(data.getStringExtra("titleText"))) {
                        String religionString = data.getStringExtra("currentMultiChoise");
                        tvReligion.setText(religionString);
                    } else if (getString(R.string.txt_hint_maritalStatus).equalsIgnoreCase(data.getStringExtra("titleText"))) {
                        String maritalString = data.getStringExtra("currentMultiChoise");
                        tvMaritalStatus.setText(maritalString);
                    } else if (getString(R.string.txt_hint_language).equalsIgnoreCase(data.getStringExtra("titleText"))) {
                        String languageString = data.getStringExtra("currentMultiChoise");
                        tvLangage.setText(languageString);
                    }
                }
            }

        } else if (requestCode == 10001 && mHelper != null
                && !mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // Pass on the activity result to the helper for handling; not handled by it
            super.onActivityResult(requestCode, resultCode, data);
        } else {

            // Every request code other than 1 reaches super. This includes 10001 when mHelper is
            // null or reports it handled the result.
            super.onActivityResult(requestCode, resultCode, data);
        }

        // This check runs whatever branch ran above, so an OK 10001 result hides the plus card.
        if (requestCode == 10001 && resultCode == RESULT_OK) {

            try {
                cardBtnPlus.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }


        }


    }

    @Override
    public void onClick(View v) {


        Intent intentReligion;
        switch (v.getId()) {

            case R.id.btnPlus:

                showUserSubscriptionDialog();
                break;
            case R.id.linReligion:

                // The religion array and the current label text go to the picker, so the existing
                // choice comes back preselected. The result arrives in onActivityResult under
                // request code 1.
                intentReligion = SupportedClass.getMultiChoiceIntent(SettingActivity.this, new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.arrReligion))), tvReligion.getText().toString(), getString(R.string.txt_hint_religion), true);
                startActivityForResult(intentReligion, 1);

                break;
            case R.id.ctv_logout_account:
                // Logout asks for confirmation in showDialog. Deactivation goes to the inherited
                // dialog, which is given the progress bar.
                showDialog(SettingActivity.this);
                break;
            case R.id.ctv_deactivate_account:
                showDeleteUserAlertDialog(SettingActivity.this, progressbar);

                break;
            case R.id.ivSaveData:


                // The model is built from what the screen shows. An age label "25 - 40" is stored
                // as is. A distance label "5 - 100km" loses "km" and its spaces to become "5-100",
                // splits into "5" and "100", and each part is stored with "km" again.
                settingsDataModel.setAgeRange(ctvRange.getText().toString());

                String str = ctvDistance.getText().toString();
                str = str.replace("km", "");
                str = str.replaceAll(" ", "");
                String[] arrDistance = str.split("-");

                settingsDataModel.setMinimumDistance(arrDistance[0].trim() + "km");
                settingsDataModel.setMaximumDistance(arrDistance[1].trim() + "km");
                settingsDataModel.setReligion(tvReligion.getText().toString());
                settingsDataModel.setNotificationNewMatches(newMatch);
                settingsDataModel.setNotificationMessages(newMessage);
                settingsDataModel.setNotificationMessagesLikes(messageLike);
                settingsDataModel.setNotificationSuperLikes(superLike);

                //analytics
                mFirebaseAnalytics.setUserProperty("maxDistance", arrDistance[1].trim() + "km");
                mFirebaseAnalytics.setUserProperty("searchReligion", tvReligion.getText().toString());
                // The event is logged with an empty bundle, so only the two user properties set
                // above carry values.
                mFirebaseAnalytics.logEvent("searchsave", new Bundle());

                // The checks run in order and the last match wins. Men alone gives "male", women
                // alone gives "female", and both give "both". If neither flag is "true", displayMe
                // keeps its earlier value.
                if (men.equalsIgnoreCase("true")) {
                    displayMe = "male";
                }
                if (women.equalsIgnoreCase("true")) {
                    displayMe = "female";
                }
                if (men.equalsIgnoreCase("true") && women.equalsIgnoreCase("true")) {
                    displayMe = "both";
                }

                settingsDataModel.setShowMe(displayMe);
                // Every save sends the plus-user flag as "false", whatever the model held.
                settingsDataModel.setPluseUser("false");

                // Calls the two-argument overload below. The screen stays open until the server
                // answers with success code 1.
                setUserSetting(SettingActivity.this, progressbar);

                break;
        }
    }

    /**
     * Builds a borderless logout confirmation on a transparent background. Cancel and back dismiss
     * it without side effects.
     */
    public void showDialog(final Activity activity) {
        // Stored in the field so the button listeners dismiss this same instance.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.application_exit_dialog);

        Button btnCancel = dialog.findViewById(R.id.btn_cancel);

        TextView tvTitle = dialog.findViewById(R.id.tvReport);
        tvTitle.setText(getString(R.string.txt_do_you_want_to_logout));

        Button btnOk = dialog.findViewById(R.id.btn_ok);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                //logout event
                mFirebaseAnalytics.logEvent("logout", new Bundle());
                // The logout analytics event is logged before SupportedClass.logoutUser runs.
                SupportedClass.logoutUser();

                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK starts the login screen as the root of a fresh
                // task, so back cannot return to any earlier screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // Clears the static location values so the next session does not start with the
                // previous user's city and country.
                Constants.City = "";
                Constants.Country = "";
                finish();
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

    /**
     * Sends settingsDataModel to the server and shows progressBar while the request runs. The
     * activity argument is used only for toasts; this activity itself is passed to ServerManager.
     */
    public void setUserSetting(final Activity activity, final ProgressBar progressBar) {

        ServerManager.setUserSetting(R.string.internet_connection_error_text, settingsDataModel, this, new TextFailureHandler() {
            @Override
            public void onStart() {
                super.onStart();
                progressBar.setVisibility(View.VISIBLE);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("jsonresponseOrder:" + throwable);

                // Shows the raw failure text from the handler. Afterwards the progress bar is
                // hidden inside a try so that an exception there does not escape the callback.
                Toast.makeText(activity, responseString, Toast.LENGTH_SHORT).show();


                try {
                    progressBar.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("jsonresponseOrder::" + response);

                Response parsedResponse = ResponseParser.parseResponse(response);
                // A success code of 0 shows the server's message and leaves the user on the screen
                // to retry. A code of 1 applies the result. Any other value only hides the
                // progress bar.
                switch (parsedResponse.getSuccess()) {
                    case 0:

                        Toast.makeText(activity, parsedResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        break;
                    case 1:


                        // The model is replaced with the server's version, so the database row
                        // holds what the server returned rather than what was sent.
                        settingsDataModel = ResponseParser.parseSettingdata(response);

                        db.updateRecordSettings(settingsDataModel);

                        UserHelper.refreshUserDetailsOnce(false);

                        // Opens MainActivity and finishes this activity, so back does not return
                        // to the settings screen.
                        Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                }

                // The progress bar is hidden on every success path. On code 1 this runs after
                // finish() has already been called.
                try {
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Public View-taking methods like this match the android:onClick signature. Each opens
     * WebViewActivity with a link and a title taken from string resources.
     */
    public void privacyPolicy(View view) {
        webViewDetails(getString(R.string.txt_privacy_policy_link),
                getString(R.string.txt_privacy_policy));
    }

    public void lincenseClick(View view) {
        webViewDetails(getString(R.string.txt_licenses_link),
                getString(R.string.txt_licenses));
    }

    public void openUrl(String url) {
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    public void termsCondition(View view) {
        webViewDetails(getString(R.string.txt_terms_of_service_link),
                getString(R.string.txt_terms_of_service));
    }

    /**
     * Opens the contact screen without extras. This activity stays on the back stack.
     */
    public void onClickContactUs(View view) {
        Intent intent = new Intent(SettingActivity.this, ContactUsActivity.class);
        startActivity(intent);
    }


    public void termsReturnRefundCancellation(View view) {
        webViewDetails(getString(R.string.txt_terms_of_return_refund_cancellation_link),
                getString(R.string.txt_terms_of_return_refund_cancellation));
    }

    /**
     * Shared by the four document handlers above. It does not finish this activity, so back
     * returns to the settings screen.
     */
    public void webViewDetails(String url, String title) {

        Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);

        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);


    }
}
