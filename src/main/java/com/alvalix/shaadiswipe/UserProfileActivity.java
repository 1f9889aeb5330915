/*
 * Shows one member's profile: a square photo pager with a dot indicator, a name and age line,
 * labelled profile fields and a row of language chips. onCreate reads the "openFrom" intent extra
 * to choose the data source: a model passed in the intent, a server lookup by user id, or the
 * local database record of the signed-in user. Every path fills the inherited signUpDataModel and
 * then calls setUserDetail, which also decides whether the edit button or the report and block
 * menu is shown. The edit button opens EditInfoActivity for a result, and onActivityResult reloads
 * the current user before refreshData redraws the screen.
 */
package com.alvalix.shaadiswipe;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalix.shaadiswipe.adapter.ImageAdapterProfile;
import com.alvalix.shaadiswipe.custom.CustomTextView;
import com.alvalix.shaadiswipe.custom.PredicateLayout;
import com.alvalix.shaadiswipe.db.DatabaseHelper;
import com.alvalix.shaadiswipe.models.ChatListModel;
import com.alvalix.shaadiswipe.models.ImageModel;
import com.alvalix.shaadiswipe.models.UserDataModel;
import com.alvalix.shaadiswipe.network.Response;
import com.alvalix.shaadiswipe.network.ResponseParser;
import com.alvalix.shaadiswipe.network.ServerManager;
import com.alvalix.shaadiswipe.network.TextFailureHandler;
import com.alvalix.shaadiswipe.network.UserHelper;
import com.alvalix.shaadiswipe.support.SupportedClass;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONObject;

/**
 * Acts as the click listener for the share icon, the options icon and the edit button, dispatching
 * on view id in onClick.
 */
public class UserProfileActivity extends BaseActivity implements View.OnClickListener{


    Toolbar mToolbar;
    private ProgressBar progressbar;

    private FloatingActionButton fbEditProfile;

    TextView txtName;
    ImageView imgProfile,ivOptionProfile, ivShareProfile;
    ProgressDialog progressDialog;

    ArrayList<ImageModel> imageModels;
    ChatListModel chatListModel;

    PredicateLayout predicateLayout;

    private ViewPager vpProfileImageView;
    CircleIndicator indicator;

    ImageView userImagePlaceholder;
    /**
     * Screen width in pixels, kept so refreshData can rebuild the same square layout params;
     * height is given the width as well.
     */
    int width ,height;

    CustomTextView tvUserNameAge,tvAboutYou,tvCast,tvReligion,ctvHeight,ctvMaritalStatus,ctvLanguage,
            ctvHobbies, ctvEducation,ctvEducationIn, ctvProfession,ctvAnnualIncome,ctvSibling,
            ctvDrink,ctvSmoke,ctvDiet,ctvFamilyValue, ctvPhysicalDisability, ctvDistance;

    LinearLayout layDistance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_profile);

        vpProfileImageView = (ViewPager) findViewById(R.id.vp_profile_imageview);
        userImagePlaceholder=(ImageView) findViewById(R.id.userImagePlaceholder);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        // Both sides take widthPixels, so the pager is a square as wide as the screen, for example
        // 1080 by 1080 on a 1080-pixel-wide display.
        height = metrics.widthPixels;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,height);
        vpProfileImageView.setLayoutParams(lp);
        userImagePlaceholder.setLayoutParams(lp);

        fbEditProfile = (FloatingActionButton) findViewById(R.id.fb_editProfile);
        // The edit button and the options icon start hidden; setUserDetail shows exactly one of
        // them once it knows whose profile this is.
        fbEditProfile.setVisibility(View.GONE);
        txtName= (TextView) findViewById(R.id.txtName);
        imgProfile= (ImageView) findViewById(R.id.imgProfile);
        ivOptionProfile = (ImageView) findViewById(R.id.ivOptionProfile);
        ivOptionProfile.setVisibility(View.GONE);
        ivOptionProfile.setOnClickListener(this);
        ivShareProfile = (ImageView) findViewById(R.id.ivShareProfile);
        ivShareProfile.setOnClickListener(UserProfileActivity.this);
        fbEditProfile.setOnClickListener(this);


        // Non-cancelable dialog, shown only by the appLinking server request and dismissed when
        // that request succeeds or fails.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.txt_please_wait));
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressbar = (ProgressBar) findViewById(R.id.progressbar);

        tvUserNameAge = (CustomTextView) findViewById(R.id.tv_userName_age);
        tvAboutYou = (CustomTextView) findViewById(R.id.tv_about_you);
        tvCast = (CustomTextView) findViewById(R.id.ctv_cast);
        tvReligion = (CustomTextView) findViewById(R.id.ctv_religion);
        ctvHeight = (CustomTextView) findViewById(R.id.ctv_height);
        ctvMaritalStatus = (CustomTextView) findViewById(R.id.ctv_marital_status);
        ctvLanguage = (CustomTextView) findViewById(R.id.ctv_language);
        ctvHobbies = (CustomTextView) findViewById(R.id.ctv_hobbies);
        ctvEducation = (CustomTextView) findViewById(R.id.ctv_education);
        ctvEducationIn = (CustomTextView) findViewById(R.id.ctv_education_In);
        ctvProfession = (CustomTextView) findViewById(R.id.ctv_profession);
        ctvAnnualIncome = (CustomTextView) findViewById(R.id.ctv_annual_income);
        ctvSibling = (CustomTextView) findViewById(R.id.ctv_sibling);
        ctvDrink = (CustomTextView) findViewById(R.id.ctv_drink);
        ctvSmoke = (CustomTextView) findViewById(R.id.ctv_smoke);
        ctvDiet = (CustomTextView) findViewById(R.id.ctv_diet);
        ctvFamilyValue = (CustomTextView) findViewById(R.id.ctv_family_value);
        ctvDistance = (CustomTextView) findViewById(R.id.ctvDistance);
        layDistance = (LinearLayout) findViewById(R.id.layDistance);

        indicator = (CircleIndicator) findViewById(R.id.indicator_profile_pic);

        // A missing extra leaves openFrom empty, which matches no branch and falls through to the
        // signed-in user's own profile.
        String openFrom = "";
        if (getIntent().hasExtra("openFrom")) {
            openFrom = getIntent().getStringExtra("openFrom");
        }

        // Deep-link path: the profile is fetched by the "userId" extra, and the pager and text
        // stay empty until the request succeeds.
        if (openFrom.equalsIgnoreCase("appLinking")) {
            String userId = "";
            if (getIntent().hasExtra("userId")) {
                userId = getIntent().getStringExtra("userId");
            }
            getUserDetailFromServer(userId);

        }else if (openFrom.equalsIgnoreCase("openFromCard")){

            layDistance.setVisibility(View.VISIBLE);

            // The "name" extra holds a serialized UserDataModel, not a name; without it an empty
            // model is used.
            if (getIntent().hasExtra("name")){
                signUpDataModel = (UserDataModel) getIntent().getSerializableExtra("name");
            }else {
                signUpDataModel = new UserDataModel();
            }

            // Expects a non-null distance string, for example "12" becomes "12 km away"; for
            // another user's profile setUserDetail later rewrites this text with the location
            // appended.
            ctvDistance.setText(signUpDataModel.getDistance().length()>0 ?
                            signUpDataModel.getDistance() + " km away" : "");

            List<ImageModel> imgList = signUpDataModel.getImgDataList();
            // Copies the model's image list into a new ArrayList, which the adapter and the
            // indicator then share.
            imageModels = new ArrayList<>(imgList);
            ImageAdapterProfile adapter = new ImageAdapterProfile(this, imageModels);
            vpProfileImageView.setAdapter(adapter);
            indicator.setViewPager(vpProfileImageView);

            setUserDetail();

        }else if (openFrom.equalsIgnoreCase("openFromUserList")){

            layDistance.setVisibility(View.VISIBLE);

            if (getIntent().hasExtra("name")){
                signUpDataModel = (UserDataModel) getIntent().getSerializableExtra("name");
            }else {
                signUpDataModel = new UserDataModel();
            }

            ctvDistance.setText(signUpDataModel.getDistance().length()>0 ?
                    signUpDataModel.getDistance() + " km away" : "");


            List<ImageModel> imgList = signUpDataModel.getImgDataList();
            imageModels = new ArrayList<>(imgList);
            ImageAdapterProfile adapter = new ImageAdapterProfile(this, imageModels);
            vpProfileImageView.setAdapter(adapter);
            indicator.setViewPager(vpProfileImageView);

            setUserDetail();

        }else if (openFrom.equalsIgnoreCase("openFromLikedCard")){

            String likeUserId = "";
            if (getIntent().hasExtra("userId")) {
                likeUserId = getIntent().getStringExtra("userId");
            }
            // Uses the same server lookup as the deep-link path but with a handler that never
            // shows the progress dialog.
            getLikeUserDetailFromServer(likeUserId);

        }else if (openFrom.equalsIgnoreCase("openFromChat")){

            layDistance.setVisibility(View.VISIBLE);

            if (getIntent().hasExtra("data")){
                chatListModel = (ChatListModel) getIntent().getSerializableExtra("data");
            }else {
                chatListModel = new ChatListModel();
            }

            // From a chat, the profile shown is the connection user held inside the ChatListModel
            // passed as the "data" extra.
            signUpDataModel = chatListModel.getConnectionUser();

            ctvDistance.setText(signUpDataModel.getDistance().length()>0 ?
                    signUpDataModel.getDistance() + " km away" : "");

            List<ImageModel> imgList = signUpDataModel.getImgDataList();
            imageModels = new ArrayList<>(imgList);
            ImageAdapterProfile adapter = new ImageAdapterProfile(this, imageModels);
            vpProfileImageView.setAdapter(adapter);
            indicator.setViewPager(vpProfileImageView);

            setUserDetail();

        } else {

            layDistance.setVisibility(View.GONE);

            // Falls back to the locally stored record of the signed-in user only when the
            // inherited signUpDataModel is still null, creating the database helper on first use.
            if (signUpDataModel == null) {
                if (databaseHelper == null) {
                    databaseHelper = new DatabaseHelper(this);
                }
                signUpDataModel = databaseHelper.getUpdatedRecords(UserHelper.getUserId());
            }

            // Here images come from a stored string parsed by SupportedClass.parseImageString; a
            // null string gives an empty pager.
            if (signUpDataModel.getImgData() == null){
                imageModels= new ArrayList<>();
            }else {
                imageModels = SupportedClass.parseImageString(signUpDataModel.getImgData());
            }

            ImageAdapterProfile adapter = new ImageAdapterProfile(this, imageModels);
            vpProfileImageView.setAdapter(adapter);
            indicator.setViewPager(vpProfileImageView);

            setUserDetail();
        }

        View vpProfileImage = findViewById(R.id.vp_profile_imageview);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The shared-element transition name only exists from Lollipop on; it pairs with
            // supportFinishAfterTransition in onBackPressed.
            vpProfileImage.setTransitionName("Image");
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is routed through onBackPressed so it follows the same
        // openFrom-based exit rules.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Request whose handler shows the progress dialog in onStart, and dismisses it once the
     * request has succeeded or failed.
     */
    private void getUserDetailFromServer(final String userId) {

        ServerManager.getUserDetailFromId(R.string.internet_connection_error_text, UserProfileActivity.this,
                userId, new TextFailureHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();

                        if (progressDialog != null) {
                            if (!progressDialog.isShowing()) {
                                progressDialog.show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        // On failure the raw response text is shown as a toast; the try block
                        // keeps an exception from the toast or the dialog out of the callback.
                        System.out.println("jsonresponseOrder:" + throwable);
                        try {
                            Toast.makeText(UserProfileActivity.this, responseString, Toast.LENGTH_SHORT).show();
                            if (progressDialog != null) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        System.out.println("jsonresponseOrder::" + response);

                        // The user model is parsed and stored before the success flag is checked,
                        // so even when success is 0 the field has already been replaced.
                        UserProfileActivity.this.signUpDataModel = ResponseParser.parseUserdata(response);
                        Response serverResponse = ResponseParser.parseResponse(response);

                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                        // Success 0 shows the server's message, 1 rebuilds the pager and the
                        // details, and any other value leaves the screen unchanged.
                        switch (serverResponse.getSuccess()) {
                            case 0: {
                                Toast.makeText(UserProfileActivity.this, serverResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            break;
                            case 1: {

                                List<ImageModel> imgList = UserProfileActivity.this.signUpDataModel.getImgDataList();
                                imageModels = new ArrayList<>(imgList);
                                ImageAdapterProfile adapter = new ImageAdapterProfile(UserProfileActivity.this, imageModels);
                                vpProfileImageView.setAdapter(adapter);
                                indicator.setViewPager(vpProfileImageView);

                                setUserDetail();
                            }
                            break;
                            default: {
                            }
                        }
                    }
                });

    }

    /**
     * Same lookup and success handling as getUserDetailFromServer, but onStart shows no dialog, so
     * the dismiss calls only act if a dialog is already showing.
     */
    private void getLikeUserDetailFromServer(final String likeUserId) {

        ServerManager.getUserDetailFromId(R.string.internet_connection_error_text, UserProfileActivity.this,
                likeUserId, new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        System.out.println("jsonresponseOrder:" + throwable);
                        try {
                            Toast.makeText(UserProfileActivity.this, responseString, Toast.LENGTH_SHORT).show();
                            if (progressDialog != null) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        System.out.println("jsonresponseOrder::" + response);

                        UserProfileActivity.this.signUpDataModel = ResponseParser.parseUserdata(response);
                        Response serverResponse = ResponseParser.parseResponse(response);

                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                        switch (serverResponse.getSuccess()) {
                            case 0: {
                                Toast.makeText(UserProfileActivity.this, serverResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            break;
                            case 1: {

                                List<ImageModel> imgList = UserProfileActivity.this.signUpDataModel.getImgDataList();
                                imageModels = new ArrayList<>(imgList);
                                ImageAdapterProfile adapter = new ImageAdapterProfile(UserProfileActivity.this, imageModels);
                                vpProfileImageView.setAdapter(adapter);
                                indicator.setViewPager(vpProfileImageView);

                                setUserDetail();
                            }
                            break;
                            default: {
                            }
                        }
                    }
                });

    }

    /**
     * Fills every view from signUpDataModel; it must run after that field is set, and it also
     * assigns predicateLayout, which refreshData needs.
     */
    private void setUserDetail() {

        // Case-insensitive match with the signed-in user's id marks the profile as one's own,
        // showing edit and hiding the report options and the distance row.
        if (signUpDataModel.get_id().equalsIgnoreCase(UserHelper.getUserId())){
            fbEditProfile.setVisibility(View.VISIBLE);
            ivOptionProfile.setVisibility(View.GONE);
            layDistance.setVisibility(View.GONE);
        }else {
            fbEditProfile.setVisibility(View.GONE);
            ivOptionProfile.setVisibility(View.VISIBLE);

            // Distance "12" and location "Pune" gives "12 km away (Pune)"; a null or empty
            // distance gives " (Pune)".
            ctvDistance.setText((signUpDataModel.getDistance() != null && signUpDataModel.getDistance().length()>0 ?
                    signUpDataModel.getDistance() + " km away" : "")
                    + " ("+signUpDataModel.getLocation()+")");

            layDistance.setVisibility(View.VISIBLE);
        }

        // A null name titles the bar with the string resource txt_user_details, an empty name
        // leaves the title blank, and any other name is used as is.
        getSupportActionBar().setTitle(signUpDataModel.getName() != null ?
                signUpDataModel.getName().length() > 0 ? signUpDataModel.getName() : "" : getString(R.string.txt_user_details));

        // Name "Asha" and age "27" give "Asha, 27"; an empty age drops the comma, giving "Asha".
        tvUserNameAge.setText((signUpDataModel.getName().length() > 0 ? signUpDataModel.getName() : "")
                + (signUpDataModel.getAge().length() > 0 ? ", "+ signUpDataModel.getAge() : ""));

        tvAboutYou.setText(signUpDataModel.getAboutYou().length() > 0 ?
                signUpDataModel.getAboutYou() : "Information is not added");

        // Each field goes through updateText, so empty values show the placeholder in gray instead
        // of a blank line.
        updateText(tvAboutYou,signUpDataModel.getAboutYou(),"Information is not added");
        updateText(tvCast,signUpDataModel.getCast(),"Information is not added");
        updateText(tvReligion,signUpDataModel.getReligion(),"Information is not added");
        updateText(ctvHeight,signUpDataModel.getHeight(),"Information is not added");
        updateText(ctvMaritalStatus,signUpDataModel.getMaritalStatus(),"Information is not added");
        updateText(ctvLanguage,signUpDataModel.getLanguage(),"Information is not added");
        updateText(ctvHobbies,signUpDataModel.getHobbies(),"Information is not added");
        updateText(ctvEducation,signUpDataModel.getEducation(),"Information is not added");
        updateText(ctvEducationIn,signUpDataModel.getEducationIn(),"Information is not added");
        updateText(ctvProfession,signUpDataModel.getProfession(),"Information is not added");
        updateText(ctvAnnualIncome,signUpDataModel.getAnnualIncome(),"Information is not added");
        updateText(ctvSibling,signUpDataModel.getSibling(),"Information is not added");
        updateText(ctvDrink,signUpDataModel.getDrink(),"Information is not added");
        updateText(ctvSmoke,signUpDataModel.getSmoke(),"Information is not added");
        updateText(ctvDiet,signUpDataModel.getDiet(),"Information is not added");
        updateText(ctvFamilyValue,signUpDataModel.getFamilyValues(),"Information is not added");

        // Languages are stored as one comma-separated string; "Hindi,English" gives two chips,
        // while an empty string still splits into one empty chip.
        String separated[] = signUpDataModel.getLanguage().split(",");

        predicateLayout = (PredicateLayout) findViewById(R.id.predLayout);

        for (int i = 0; i < separated.length; i++) {
            // Each chip is a fresh item_multi_selected view inflated with no parent and appended
            // to the flow layout.
            View popup = View.inflate(UserProfileActivity.this, R.layout.item_multi_selected, null);
            final CustomTextView tv = (CustomTextView) popup.findViewById(R.id.tvItem);
            tv.setText(separated[i]);
            predicateLayout.addView(popup);
        }

    }

    /**
     * Shows value in black when it has text, otherwise defaultValue in gray; value must not be
     * null, since its length is read twice.
     */
    public void updateText(CustomTextView editText, String value, String defaultValue) {
        editText.setText(value.length() > 0 ? value : defaultValue);
        int color = ContextCompat.getColor(UserProfileActivity.this,value.length() == 0 ?
                R.color.colorGray: R.color.colorBlack);
        editText.setTextColor(color);
    }

    @Override
    public void onBackPressed() {

        // The exit chosen depends on how the screen was opened, read again from the same
        // "openFrom" extra that onCreate used.
        String openFrom = "";
        if (getIntent().hasExtra("openFrom")) {
            openFrom = getIntent().getStringExtra("openFrom");
        }

        // A deep link may have started this screen alone, so MainActivity is launched before this
        // one finishes to leave the user inside the app.
        if (openFrom.equalsIgnoreCase("appLinking")) {
            Intent intent = new Intent(UserProfileActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }else if (openFrom.equalsIgnoreCase("openFromUserList")) {
            finish();
        } else {
            // Other entry points report RESULT_CANCELED and finish through the shared-element
            // return transition on the "Image" pager.
            setResult(RESULT_CANCELED);
            supportFinishAfterTransition();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code is checked, so the reload runs whether the editor returned OK or
        // was cancelled.
        if (requestCode == RESULT_CODE_PROFILE_ACTIVITY) {
            getCurrentUserDetails(new ReturnPointer() {
                @Override
                public void returnPointer(String value) {
                    // refreshData reads signUpDataModel, so the screen shows whatever that field
                    // holds when this callback runs.
                    refreshData();
                }

                @Override
                public void returnResultFailed() {

                }
            });
        }
    }

    /**
     * Redraws the signed-in user's own profile after editing; unlike setUserDetail it hides the
     * distance row and leaves the title and the button visibility unchanged.
     */
    public void refreshData(){

        layDistance.setVisibility(View.GONE);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,height);
        vpProfileImageView.setLayoutParams(lp);

        // Images are parsed from the stored image string, as in the own-profile branch of
        // onCreate.
        imageModels = SupportedClass.parseImageString(signUpDataModel.getImgData());
        ImageAdapterProfile adapter = new ImageAdapterProfile(this, imageModels);
        vpProfileImageView.setAdapter(adapter);
        indicator.setViewPager(vpProfileImageView);

        tvUserNameAge.setText((signUpDataModel.getName().length() > 0 ? signUpDataModel.getName() : "")
                + (signUpDataModel.getAge().length() > 0 ? ", "+ signUpDataModel.getAge() : ""));

        tvAboutYou.setText(signUpDataModel.getAboutYou().length() > 0 ?
                signUpDataModel.getAboutYou() : "Information is not added");

        updateText(tvAboutYou,signUpDataModel.getAboutYou(),"Information is not added");
        updateText(tvCast,signUpDataModel.getCast(),"Information is not added");
        updateText(tvReligion,signUpDataModel.getReligion(),"Information is not added");
        updateText(ctvHeight,signUpDataModel.getHeight(),"Information is not added");
        updateText(ctvMaritalStatus,signUpDataModel.getMaritalStatus(),"Information is not added");
        updateText(ctvLanguage,signUpDataModel.getLanguage(),"Information is not added");
        updateText(ctvHobbies,signUpDataModel.getHobbies(),"Information is not added");
        updateText(ctvEducation,signUpDataModel.getEducation(),"Information is not added");
        updateText(ctvEducationIn,signUpDataModel.getEducationIn(),"Information is not added");
        updateText(ctvProfession,signUpDataModel.getProfession(),"Information is not added");
        updateText(ctvAnnualIncome,signUpDataModel.getAnnualIncome(),"Information is not added");
        updateText(ctvSibling,signUpDataModel.getSibling(),"Information is not added");
        updateText(ctvDrink,signUpDataModel.getDrink(),"Information is not added");
        updateText(ctvSmoke,signUpDataModel.getSmoke(),"Information is not added");
        updateText(ctvDiet,signUpDataModel.getDiet(),"Information is not added");
        updateText(ctvFamilyValue,signUpDataModel.getFamilyValues(),"Information is not added");

        String separated[] = signUpDataModel.getLanguage().split(",");

        // Old chips are removed first so the languages are not added a second time;
        // predicateLayout is only non-null once setUserDetail has run.
        predicateLayout.removeAllViews();

        for (int i = 0; i < separated.length; i++) {
            String s = separated[i];
            View popup = View.inflate(UserProfileActivity.this, R.layout.item_multi_selected, null);
            final CustomTextView tv = (CustomTextView) popup.findViewById(R.id.tvItem);
            tv.setText(separated[i]);
            predicateLayout.addView(popup);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ivShareProfile:
                // Passes the current signUpDataModel and a fixed message text to the shared
                // profile-sharing helper.
                SupportedClass.shareUserProfile(signUpDataModel,
                        "www.wedmatch.example\n WedMatch - Marriages now are just a swipe away",UserProfileActivity.this);
                break;
            case R.id.ivOptionProfile:

                // Opening the options menu logs an analytics event named "report" with no
                // parameters, before any item is chosen.
                mFirebaseAnalytics.logEvent("report", new Bundle());

                //Creating the instance of PopupMenu
                PopupMenu popup = new PopupMenu(UserProfileActivity.this, view);
                //Inflating the Popup using xml file
                popup.getMenuInflater()
                        .inflate(R.menu.poupup_menu_profile, popup.getMenu());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        // Report and block both act on the shown user's id and receive the
                        // activity's progress bar to display while they work.
                        if (item.getItemId() == R.id.menuReportProfile){
                            SupportedClass.showReportDialog(UserProfileActivity.this,
                                    signUpDataModel.get_id(),progressbar);
                        }else if (item.getItemId() == R.id.menuBlockProfile){
                            SupportedClass.showBlockUserDialog(UserProfileActivity.this,
                                    signUpDataModel.get_id(),progressbar);
                        }

                        return true;
                    }
                });

                popup.show(); //showing popup menu
                break;

            // Started for a result with RESULT_CODE_PROFILE_ACTIVITY, the code onActivityResult
            // checks before reloading.
            case R.id.fb_editProfile:
                Intent intent1 = new Intent(UserProfileActivity.this, EditInfoActivity.class);
                startActivityForResult(intent1,RESULT_CODE_PROFILE_ACTIVITY);
                break;
        }

    }
}
