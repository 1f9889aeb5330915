/*
 * Lets the signed-in user edit their profile text and manage up to five profile photos, keeping a
 * local database record in step with the server. onCreate loads the stored record, fills the text
 * fields, parses the stored photo list into imageModels and paints the five slots, with allImages
 * mapping slots to photos. Choice fields open a picker activity, and onActivityResult routes the
 * answer back by the picker's title text. A tap on a slot icon either deletes that slot's photo on
 * the server or opens the image dialog. A chosen file then flows through mListner,
 * setImage(String), doSaveData, makeImageBase64Array and addImage, which uploads it and records
 * the server's model. The save icon checks the date of birth and name, copies every field into
 * signUpDataModel, sends the edit and, on success, stores the returned record and closes the
 * screen.
 */
package com.alvalix.shaadiswipe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alvalix.shaadiswipe.adapter.ImageAdapter;
import com.alvalix.shaadiswipe.custom.CustomTextView;
import com.alvalix.shaadiswipe.db.DatabaseHelper;
import com.alvalix.shaadiswipe.fragment.ImageDialogFragment;
import com.alvalix.shaadiswipe.models.ImageModel;
import com.alvalix.shaadiswipe.models.UserDataModel;
import com.alvalix.shaadiswipe.network.Response;
import com.alvalix.shaadiswipe.network.ResponseParser;
import com.alvalix.shaadiswipe.network.ServerManager;
import com.alvalix.shaadiswipe.network.TextFailureHandler;
import com.alvalix.shaadiswipe.network.UserHelper;
import com.alvalix.shaadiswipe.support.SupportedClass;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.redmadrobot.inputmask.MaskedTextChangedListener;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Activity will provide Edit features to User
 */

public class EditInfoActivity extends BaseActivity
        implements View.OnClickListener {

    Toolbar mToolbar;
    CustomTextView mHeaderText;
    LinearLayout layLeft, layMid, layRight;
    ImageView imgMid, imgLeft1, imgRight1, imgLeft2, imgRight2;
    /**
     * Text fields are filled from userDataModel in onCreate and copied into signUpDataModel on
     * save; the choice fields among them are set by picker results rather than typing.
     */
    EditText etEditAboutUser, etEditUserName, etEditHeight, etEditDob, etEditReligion, etEditProfession, etEditEducation,
            etEditMaritalStatus, etEditHobbies, etEditGender, etEditCast, etEditEducationIn, etEditAnnualIncome, etEditSibling,
            etEditSmoke, etEditDrink, etEditDiet, etEditFamilyValues,etEditLanguage;
    ImageView ivEditSaveData;
    /**
     * Record read from the local database for the current user id at the start of onCreate; it
     * only feeds the initial field values and is never written back.
     */
    UserDataModel userDataModel;
    /**
     * Built non-cancelable in onCreate; the shown code only ever dismisses it, after a successful
     * profile save, inside a try so a dialog that is not showing cannot break the save path.
     */
    ProgressDialog pDialog;

    ProgressBar progressbar;
    /**
     * One dialog instance serves every slot; which slot a chosen file lands in is decided by
     * imgCounter, not by the dialog. onActivityResult may replace it with a fresh instance.
     */
    ImageDialogFragment imageDialog;
    /**
     * Slot picked by the last tap on an add icon: 0 is mid, 1 is left1, 2 is right1, 3 is left2, 4
     * is right2. setImage(String), makeImageBase64Array() and addImage() read it to know which slot
     * the chosen file belongs to.
     */
    int imgCounter = 0;
    /**
     * Always five entries, one per photo slot in the order given for imgCounter. Entries are only
     * ever replaced with set(), never added or removed after initBlankImageData(). A null entry or
     * an empty path means the slot is free. A stored or uploaded photo's entry is its imageModels
     * entry, whose id a delete sends.
     */
    ArrayList<ImageModel> allImages = new ArrayList<>();

    /**
     * Overlay icons on each photo slot: an add icon marks a free slot and a cancel icon a filled
     * one, and onClick routes taps on these, not on the photos.
     */
    ImageView imgEditMid, imgEditLeft1, imgEditRight1, imgEditLeft2, imgEditRight2;

    /**
     * Sized in onCreate to a square as wide as the display.
     */
    ViewPager vpProfileImageView;

    /**
     * Measured size of the middle slot's layout, read once in init() after the first layout pass;
     * before that both are 0.
     */
    int layheight, laywidth;

    /**
     * Last parsed profile-edit response, kept as a field so the inner callback can assign it.
     */
    JSONObject object;

    /**
     * Photos the server holds for this user, in order. After a load or a successful delete, slot i
     * shows entry i, so the first photo is always the middle slot.
     */
    ArrayList<ImageModel> imageModels;

    /**
     * Receives the file path from the image dialog; imgCounter, set by the tap that opened the
     * dialog, decides the slot.
     */
    private ImageDialogFragment.ImageDialogFragmentListner mListner = new ImageDialogFragment.ImageDialogFragmentListner() {
        @Override
        public void onImageChoosen(String imagePath) {
            Log.d("fileName", imagePath);
            // Replacing the only photo deletes the old one (index 0) and uploads the new one, so
            // the profile never ends up without a photo through this path. The flag is cleared
            // first so a later pick does not delete again, and a pick for another slot, after the
            // mid pick was cancelled, deletes nothing.
            if (imageModels.size() == 1 && isMidImageUpdate && imgCounter == 0) {
                isMidImageUpdate = false;
                deleteImage(EditInfoActivity.this, imageModels.get(0).get_id(), progressbar);
            }
            setImage(imagePath);
        }
    };

    /**
     * Set only when the middle photo is tapped while it is the sole photo, so the next mid pick
     * replaces it instead of adding.
     */
    boolean isMidImageUpdate = false;
    /**
     * Rebuilt for every pick by makeImageBase64Array, so it holds at most one encoded image: the
     * one for the current slot.
     */
    ArrayList<String> imageUploadArray = new ArrayList<>();

    /**
     * Starts at 1 and is never reset; addImage compares it with the number of images in a batch to
     * decide when a failure message is shown.
     */
    int uploadResponseCount = 1;

    /**
     * The model carries only the local file path and no server id; addImage swaps it for the
     * server's model once the upload succeeds.
     */
    public ImageModel makeImageModel(String path) {
        ImageModel imageModel = new ImageModel();
        imageModel.setImg(path);
        return imageModel;
    }

    /**
     * This method will validate the user name.
     *
     * @return true if the user name is not empty otherwise false is return with highlight the error edit text.
     */
    private boolean isValidData() {
        boolean isValid = true;

        // TextUtils.isEmpty is true for null or zero length, so a name of only spaces still
        // passes.
        if (TextUtils.isEmpty(etEditUserName.getText().toString())) {
            isValid = false;
            etEditUserName.setError(getString(R.string.txt_name_error));
        }
        return isValid;
    }

    /**
     * Builds the screen, loads stored data and wires all listeners. initBlankImageData must run
     * before setImage(imageModels), because that method calls allImages.set(i, ...) and set() on
     * an empty list throws IndexOutOfBoundsException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        pDialog = new ProgressDialog(this);
        pDialog.setCancelable(false);
        // UserHelper.getUserId() selects the record; getUpdatedRecords reads it from the local
        // database held by the base activity.
        userDataModel = databaseHelper.getUpdatedRecords(UserHelper.getUserId());
        mToolbar = findViewById(R.id.toolbar_edit_info);
        mHeaderText = findViewById(R.id.tv_header);
        vpProfileImageView = findViewById(R.id.vp_edit_profile_imageview);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        mHeaderText.setText(getString(R.string.txt_editprofile));

        // The pager is made square from the display width, e.g. a 1080 px wide screen gives a 1080
        // x 1080 pager.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = width;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        vpProfileImageView.setLayoutParams(lp);

        ImageAdapter adapter = new ImageAdapter(this);
        vpProfileImageView.setAdapter(adapter);

        ivEditSaveData = findViewById(R.id.ivSaveData);
        ivEditSaveData.setVisibility(View.VISIBLE);
        etEditUserName = findViewById(R.id.et_edit_user_name);
        etEditGender = findViewById(R.id.et_edit_gender);
        etEditReligion = findViewById(R.id.et_edit_religion);
        etEditMaritalStatus = findViewById(R.id.et_edit_maritalStatus);
        etEditLanguage = findViewById(R.id.et_edit_language);
        etEditHeight = findViewById(R.id.et_edit_height);
        etEditEducation = findViewById(R.id.et_edit_education);
        etEditEducationIn = findViewById(R.id.et_edit_educationIn);
        etEditAnnualIncome = findViewById(R.id.et_edit_annualIncome);
        etEditSibling = findViewById(R.id.et_edit_sibling);
        etEditDrink = findViewById(R.id.et_edit_drink);
        etEditSmoke = findViewById(R.id.et_edit_smoke);
        etEditDiet = findViewById(R.id.et_edit_diet);
        etEditFamilyValues = findViewById(R.id.et_edit_familyValues);
        etEditAboutUser = findViewById(R.id.et_edit_about_user);
        etEditDob = findViewById(R.id.et_edit_dob);
        etEditCast = findViewById(R.id.et_edit_cast);
        etEditHobbies = findViewById(R.id.et_edit_hobbies);
        etEditProfession = findViewById(R.id.et_edit_profession);
        layLeft = findViewById(R.id.layLeft);
        layMid = findViewById(R.id.layMid);
        layRight = findViewById(R.id.layRight);
        imgMid = findViewById(R.id.imgMid);
        imgLeft1 = findViewById(R.id.imgLeft1);
        imgLeft2 = findViewById(R.id.imgLeft2);
        imgRight1 = findViewById(R.id.imgRight1);
        imgRight2 = findViewById(R.id.imgRight2);

        imgEditMid = findViewById(R.id.imgEditMid);
        imgEditLeft1 = findViewById(R.id.imgEditLeft1);
        imgEditLeft2 = findViewById(R.id.imgEditLeft2);
        imgEditRight1 = findViewById(R.id.imgEditRight1);
        imgEditRight2 = findViewById(R.id.imgEditRight2);

        progressbar = findViewById(R.id.progressbar);
        // The listener is passed in at creation, so every pick from this dialog reaches mListner.
        imageDialog = ImageDialogFragment.newInstance(mListner);

        initBlankImageData();

        // signUpDataModel comes from the base activity and may not be loaded yet; it is then read
        // for the same user id, creating the database helper first if needed.
        if (signUpDataModel == null) {
            if (databaseHelper == null) {
                databaseHelper = new DatabaseHelper(this);
            }
            signUpDataModel = databaseHelper.getUpdatedRecords(UserHelper.getUserId());
        }

        // With no stored photo data the list stays empty and all five slots keep the grey
        // background and add icon.
        if (signUpDataModel.getImgData() == null) {
            imageModels = new ArrayList<>();
        } else {
            imageModels = SupportedClass.parseImageString(signUpDataModel.getImgData());
        }
        setImage(imageModels);

        // Layout sizes are only known after the first layout pass, so the middle slot is measured
        // in this callback. The listener removes itself so it runs once, then makes the middle
        // photo a laywidth x laywidth square.
        ViewTreeObserver observer = layMid.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                               @Override
                                               public void onGlobalLayout() {
                                                   init();
                                                   layMid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                   RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(laywidth, laywidth);
                                                   imgMid.setLayoutParams(parms);
                                               }
                                           }
        );


        // Masks the date of birth as two digits, slash, two digits, slash, four digits; the value
        // listener only logs the extracted digits and whether the mask is full.
        etEditDob.addTextChangedListener(new MaskedTextChangedListener(
                "[00]/[00]/[0000]",
                true,
                etEditDob,
                null,
                new MaskedTextChangedListener.ValueListener() {
                    @Override
                    public void onTextChanged(boolean maskFilled, @NonNull final String extractedValue) {
                        Log.d(MainActivity.class.getSimpleName(), extractedValue);
                        Log.d(MainActivity.class.getSimpleName(), String.valueOf(maskFilled));
                    }
                }
        ));

        // Fields show the stored values; choice fields keep them as the current selection passed
        // to their pickers.
        etEditAboutUser.setText(userDataModel.getAboutYou());
        etEditUserName.setText(userDataModel.getName());
        etEditDob.setText(userDataModel.getDob());
        etEditGender.setText(userDataModel.getGender());
        etEditReligion.setText(userDataModel.getReligion());
        etEditCast.setText(userDataModel.getCast());
        etEditHeight.setText(userDataModel.getHeight());
        etEditMaritalStatus.setText(userDataModel.getMaritalStatus());
        etEditLanguage.setText(userDataModel.getLanguage());
        etEditHobbies.setText(userDataModel.getHobbies());
        etEditEducation.setText(userDataModel.getEducation());
        etEditEducationIn.setText(userDataModel.getEducationIn());
        etEditProfession.setText(userDataModel.getProfession());
        etEditAnnualIncome.setText(userDataModel.getAnnualIncome());
        etEditSibling.setText(userDataModel.getSibling());
        etEditDrink.setText(userDataModel.getDrink());
        etEditSmoke.setText(userDataModel.getSmoke());
        etEditDiet.setText(userDataModel.getDiet());
        etEditFamilyValues.setText(userDataModel.getFamilyValues());

        // Checks run in this order, each failure putting its message on the date field: checkDOB
        // gets the digits only (e.g. "01/02/1990" becomes "01021990"), then isValidDate gets the
        // masked text, and only then is the name checked. Only when all pass are the fields
        // copied.
        ivEditSaveData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ETdob = etEditDob.getText().toString();
                String date = ETdob.replaceAll("/", "");
                if (SupportedClass.checkDOB(date)) {
                    if (SupportedClass.isValidDate(ETdob)) {
                        if (isValidData()) {
                            signUpDataModel.setName(etEditUserName.getText().toString());
                            signUpDataModel.setDob(etEditDob.getText().toString());
                            signUpDataModel.setGender(etEditGender.getText().toString());
                            signUpDataModel.setReligion(etEditReligion.getText().toString());
                            signUpDataModel.setAboutYou(etEditAboutUser.getText().toString());
                            signUpDataModel.setCast(etEditCast.getText().toString());
                            signUpDataModel.setHeight(etEditHeight.getText().toString());
                            signUpDataModel.setMaritalStatus(etEditMaritalStatus.getText().toString());
                            signUpDataModel.setLanguage(etEditLanguage.getText().toString());
                            signUpDataModel.setHobbies(etEditHobbies.getText().toString());
                            signUpDataModel.setEducation(etEditEducation.getText().toString());
                            signUpDataModel.setEducationIn(etEditEducationIn.getText().toString());
                            signUpDataModel.setProfession(etEditProfession.getText().toString());
                            signUpDataModel.setAnnualIncome(etEditAnnualIncome.getText().toString());
                            signUpDataModel.setSibling(etEditSibling.getText().toString());
                            signUpDataModel.setDrink(etEditDrink.getText().toString());
                            signUpDataModel.setSmoke(etEditSmoke.getText().toString());
                            signUpDataModel.setDiet(etEditDiet.getText().toString());
                            signUpDataModel.setFamilyValues(etEditFamilyValues.getText().toString());

                            // editUser, from the base activity, sends signUpDataModel and reports
                            // the raw response text through ReturnPointer.
                            editUser(progressbar, new BaseActivity.ReturnPointer() {
                                @Override
                                public void returnPointer(String value) {
                                    try {
                                        object = new JSONObject(value);
                                        System.out.println("jsonresponseOrder::" + object);
                                        Response parsedResponse = ResponseParser.parseResponse(object);
                                        // A success value of 0 shows the server's message and
                                        // stays on screen; 1 replaces signUpDataModel with the
                                        // returned user and persists it. Any other value does
                                        // nothing.
                                        switch (parsedResponse.getSuccess()) {
                                            case 0:
                                                Toast.makeText(EditInfoActivity.this, parsedResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                                break;
                                            case 1:
                                                signUpDataModel = ResponseParser.parseUserdata2(object);
                                                // The keyboard is hidden before the activity
                                                // finishes.
                                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                                if (imm != null) {
                                                    imm.hideSoftInputFromWindow(ivEditSaveData.getWindowToken(), 0);
                                                }
                                                // The returned record overwrites the local one, and
                                                // like counts, super-like counts and last like date
                                                // are copied into UserHelper so other screens see
                                                // the server's values.
                                                databaseHelper.updateRecord(signUpDataModel);
                                                UserHelper.setLastLikeDate(signUpDataModel.getLastlikedate());
                                                UserHelper.setNumberofLikes(signUpDataModel.getNumberoflikes());
                                                UserHelper.setNumberofSuperLikes(signUpDataModel.getNumberofsuperlike());
                                                signUpDataModel.getUser_type();
                                                // An absent or empty user type is stored as "basic".
                                                UserHelper.setUserType(signUpDataModel.getUser_type() != null && signUpDataModel.getUser_type().length() > 0 ? signUpDataModel.getUser_type() : "basic");
                                                finishActivty();
                                                try {
                                                    pDialog.dismiss();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void returnResultFailed() {

                                }
                            });
                        }
                    } else {
                        etEditDob.setError(getString(R.string.date_error));
                    }
                } else {
                    etEditDob.setError(getString(R.string.age_error));
                }
            }
        });

        // Every single-choice field follows this pattern: it opens a picker with the option array,
        // the field's current text as selection and a title string, under request code 2.
        // onActivityResult then finds the field by comparing that title, so each field needs a
        // distinct title.
        etEditGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = SupportedClass.getSingleChoiceIntent(EditInfoActivity.this,
                        new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.arrGender))),
                        etEditGender.getText().toString(), getString(R.string.txt_hint_gender));
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });

        etEditReligion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = SupportedClass.getSingleChoiceIntent(EditInfoActivity.this,
                        new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.arrReligion))),
                        etEditReligion.getText().toString(), getString(R.string.txt_hint_religion));
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });

        etEditHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = SupportedClass.getSingleChoiceIntent(EditInfoActivity.this,
                        new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.arrHeight))),
                        etEditHeight.getText().toString(), getString(R.string.txt_hint_height));
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });

        etEditMaritalStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = SupportedClass.getSingleChoiceIntent(EditInfoActivity.this,
                        new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.arrMaritalStatus))),
                        etEditMaritalStatus.getText().toString(), getString(R.string.txt_hint_maritalStatus));
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });

        // Language is the only multi-choice field and uses request code 1; its result comes back
        // under a different extra key than the single-choice pickers.
        etEditLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = SupportedClass.getMultiChoiceIntent(EditInfoActivity.this,
                        new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.arrLanguage))),
                        etEditLanguage.getText().toString(), getString(R.string.txt_hint_language), false);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });

        etEditEducation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = SupportedClass.getSingleChoiceIntent(EditInfoActivity.this,
                        new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.arrEducationlevel))),
                        etEditEducation.getText().toString(), getString(R.string.txt_hint_education));
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });

        etEditEducationIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = SupportedClass.getSingleChoiceIntent(EditInfoActivity.this,
                        new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.arrEducationin))),
                        etEditEducationIn.getText().toString(), getString(R.string.txt_hint_educationIn));
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });

        etEditAnnualIncome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = SupportedClass.getSingleChoiceIntent(EditInfoActivity.this,
                        new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.arrAnnualIncome))),
                        etEditAnnualIncome.getText().toString(), getString(R.string.txt_hint_annualIncome));
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });

        etEditSibling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = SupportedClass.getSingleChoiceIntent(EditInfoActivity.this,
                        new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.arrSibling))),
                        etEditSibling.getText().toString(), getString(R.string.txt_hint_sibling));
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });

        etEditDrink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = SupportedClass.getSingleChoiceIntent(EditInfoActivity.this,
                        new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.arrDrink))),
                        etEditDrink.getText().toString(), getString(R.string.txt_hint_drink));
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });

        etEditSmoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = SupportedClass.getSingleChoiceIntent(EditInfoActivity.this,
                        new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.arrSmoke))),
                        etEditSmoke.getText().toString(), getString(R.string.txt_hint_smoke));
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });

        etEditDiet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = SupportedClass.getSingleChoiceIntent(EditInfoActivity.this,
                        new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.arrDiet))),
                        etEditDiet.getText().toString(), getString(R.string.txt_hint_diet));
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });

        etEditFamilyValues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = SupportedClass.getSingleChoiceIntent(EditInfoActivity.this,
                        new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.arrFamilyValue))),
                        etEditFamilyValues.getText().toString(), getString(R.string.txt_hint_familyValues));
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });

        // All five slot icons share onClick below, which tells them apart by identity.
        imgEditLeft1.setOnClickListener(this);
        imgEditLeft2.setOnClickListener(this);
        imgEditRight1.setOnClickListener(this);
        imgEditRight2.setOnClickListener(this);
        imgEditMid.setOnClickListener(this);
    }

    /**
     * Creates the five slot entries, all free. It adds rather than sets, so it must run exactly
     * once; a second call would give ten entries and break the index-to-slot mapping.
     */
    public void initBlankImageData() {
        allImages.add(null);
        allImages.add(null);
        allImages.add(null);
        allImages.add(null);
        allImages.add(null);
    }

    /**
     * Called from the global layout listener, when layMid has real dimensions.
     */
    protected void init() {
        layheight = layMid.getHeight();
        laywidth = layMid.getWidth();
    }

    /**
     * Only RESULT_OK is handled, so a cancelled picker leaves its field unchanged. Codes 1 and 2
     * come from the field pickers; 100, 101, 102 and 203 belong to the image dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    // The title text tells which field opened the picker, since every
                    // single-choice field shares code 2.
                    if (getString(R.string.txt_hint_language).equalsIgnoreCase(data.getStringExtra("titleText"))) {
                        String languageString = data.getStringExtra("currentMultiChoise");
                        etEditLanguage.setText(languageString);
                    }
                    break;

                case 2:
                    // Titles are compared ignoring case against the same strings the click
                    // listeners passed, so the first match wins.
                    if (getString(R.string.txt_hint_gender).equalsIgnoreCase(data.getStringExtra("titleText"))) {
                        etEditGender.setText(data.getStringExtra("currentSingleChoise"));
                    } else if (getString(R.string.txt_hint_religion).equalsIgnoreCase(data.getStringExtra("titleText"))) {
                        etEditReligion.setText(data.getStringExtra("currentSingleChoise"));
                    } else if (getString(R.string.txt_hint_maritalStatus).equalsIgnoreCase(data.getStringExtra("titleText"))) {
                        etEditMaritalStatus.setText(data.getStringExtra("currentSingleChoise"));
                    } else if (getString(R.string.txt_hint_height).equalsIgnoreCase(data.getStringExtra("titleText"))) {
                        etEditHeight.setText(data.getStringExtra("currentSingleChoise"));
                    } else if (getString(R.string.txt_hint_education).equalsIgnoreCase(data.getStringExtra("titleText"))) {
                        etEditEducation.setText(data.getStringExtra("currentSingleChoise"));
                    } else if (getString(R.string.txt_hint_educationIn).equalsIgnoreCase(data.getStringExtra("titleText"))) {
                        etEditEducationIn.setText(data.getStringExtra("currentSingleChoise"));
                    } else if (getString(R.string.txt_hint_annualIncome).equalsIgnoreCase(data.getStringExtra("titleText"))) {
                        etEditAnnualIncome.setText(data.getStringExtra("currentSingleChoise"));
                    } else if (getString(R.string.txt_hint_sibling).equalsIgnoreCase(data.getStringExtra("titleText"))) {
                        etEditSibling.setText(data.getStringExtra("currentSingleChoise"));
                    } else if (getString(R.string.txt_hint_smoke).equalsIgnoreCase(data.getStringExtra("titleText"))) {
                        etEditSmoke.setText(data.getStringExtra("currentSingleChoise"));
                    } else if (getString(R.string.txt_hint_drink).equalsIgnoreCase(data.getStringExtra("titleText"))) {
                        etEditDrink.setText(data.getStringExtra("currentSingleChoise"));
                    } else if (getString(R.string.txt_hint_diet).equalsIgnoreCase(data.getStringExtra("titleText"))) {
                        etEditDiet.setText(data.getStringExtra("currentSingleChoise"));
                    } else if (getString(R.string.txt_hint_familyValues).equalsIgnoreCase(data.getStringExtra("titleText"))) {
                        etEditFamilyValues.setText(data.getStringExtra("currentSingleChoise"));
                    }
                    break;
                case 100:
                case 101:
                case 102:
                case 203:
                    // If the dialog or its imageSystemUtility is gone, a fresh dialog is built
                    // with the same listener and given this activity through a four-argument
                    // overload, so a pick can still reach mListner.
                    if (imageDialog != null && imageDialog.imageSystemUtility != null) {
                        imageDialog.onActivityResult(requestCode, resultCode, data);
                    } else {
                        imageDialog = ImageDialogFragment.newInstance(mListner);
                        imageDialog.onActivityResult(requestCode, resultCode, data, this);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // The keyboard is hidden before leaving so it does not remain over the previous
                // screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(ivEditSaveData.getWindowToken(), 0);
                }
                onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * A filled slot is deleted on the server by its id; a free slot records its index in
     * imgCounter and opens the picker. The middle slot differs when it holds the only photo: it
     * opens the picker to replace it, e.g. with one stored photo a mid tap lets the user choose a
     * new one, while with three photos it deletes photo 0 and the rest shift down.
     */
    @Override
    public void onClick(View view) {
        if (view == imgEditLeft1) {
            // A slot counts as filled when its entry exists and its path is non-empty, so a model
            // with an empty path reads as free.
            if (allImages.get(1) != null && !allImages.get(1).getImg().isEmpty()) {
                String imgId = allImages.get(1).get_id();
                deleteImage(EditInfoActivity.this, imgId, progressbar);
            } else {
                imgCounter = 1;
                imageDialog.show(getSupportFragmentManager(), null);
            }
        } else if (view == imgEditLeft2) {
            if (allImages.get(3) != null && !allImages.get(3).getImg().isEmpty()) {
                String imgId = allImages.get(3).get_id();
                deleteImage(EditInfoActivity.this, imgId, progressbar);
            } else {
                imgCounter = 3;
                imageDialog.show(getSupportFragmentManager(), null);
            }
        } else if (view == imgEditRight1) {
            if (allImages.get(2) != null && !allImages.get(2).getImg().isEmpty()) {
                String imgId = allImages.get(2).get_id();
                deleteImage(EditInfoActivity.this, imgId, progressbar);
            } else {
                imgCounter = 2;
                imageDialog.show(getSupportFragmentManager(), null);
            }
        } else if (view == imgEditRight2) {
            if (allImages.get(4) != null && !allImages.get(4).getImg().isEmpty()) {
                String imgId = allImages.get(4).get_id();
                deleteImage(EditInfoActivity.this, imgId, progressbar);
            } else {
                imgCounter = 4;
                imageDialog.show(getSupportFragmentManager(), null);
            }
        } else if (view == imgEditMid) {
            if (allImages.get(0) != null && !allImages.get(0).getImg().isEmpty()) {
                if (imageModels.size() == 1) {
                    isMidImageUpdate = true;
                    imgCounter = 0;
                    imageDialog.show(getSupportFragmentManager(), null);
                } else {
                    String imgId = allImages.get(0).get_id();
                    deleteImage(EditInfoActivity.this, imgId, progressbar);
                }
            } else {
                imgCounter = 0;
                imageDialog.show(getSupportFragmentManager(), null);
            }
        }
    }

    /**
     * For a non-empty path, stores a local model in slot imgCounter, starts the upload through
     * doSaveData, then 2000 ms later shows the decoded bitmap and the slot's cancel icon. An empty
     * path changes nothing. The bitmap is decoded first, even for an empty path.
     */
    public void setImage(final String imgPath) {
        final Bitmap myBitmap = SupportedClass.decodeFile(imgPath, 500);
        switch (imgCounter) {
            case 0:
                if (!imgPath.equalsIgnoreCase("")) {
                    allImages.set(0, makeImageModel(imgPath));
                    doSaveData();
                    // The delayed run reads imageModels when it fires, so an upload that has
                    // succeeded by then is counted when choosing the middle icon.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imgMid.setImageBitmap(myBitmap);
                            // With exactly one photo the mid icon offers replacing it (add); with
                            // more it offers deleting (cancel), matching onClick's mid branch.
                            if (imageModels.size() == 1) {
                                imgEditMid.setImageResource(R.drawable.ic_add_circle_img);
                            } else {
                                imgEditMid.setImageResource(R.drawable.ic_cancel_img);
                            }
                        }
                    }, 2000);

                }
                break;
            case 1:
                if (!imgPath.equalsIgnoreCase("")) {
                    allImages.set(1, makeImageModel(imgPath));
                    doSaveData();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imgLeft1.setImageBitmap(myBitmap);
                            imgEditLeft1.setImageResource(R.drawable.ic_cancel_img);
                            // midleImage updates the mid icon because another photo may now make
                            // the middle photo deletable.
                            midleImage();
                        }
                    }, 2000);

                }
                break;
            case 2:
                if (!imgPath.equalsIgnoreCase("")) {
                    allImages.set(2, makeImageModel(imgPath));
                    doSaveData();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imgRight1.setImageBitmap(myBitmap);
                            imgEditRight1.setImageResource(R.drawable.ic_cancel_img);
                            midleImage();
                        }
                    }, 2000);
                }

                break;
            case 3:
                if (!imgPath.equalsIgnoreCase("")) {
                    allImages.set(3, makeImageModel(imgPath));
                    doSaveData();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imgLeft2.setImageBitmap(myBitmap);
                            imgEditLeft2.setImageResource(R.drawable.ic_cancel_img);
                            midleImage();
                        }
                    }, 2000);
                }
                break;
            case 4:
                if (!imgPath.equalsIgnoreCase("")) {
                    allImages.set(4, makeImageModel(imgPath));
                    doSaveData();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imgRight2.setImageBitmap(myBitmap);
                            imgEditRight2.setImageResource(R.drawable.ic_cancel_img);
                            midleImage();
                        }
                    }, 2000);

                }
                break;
            default:
                break;
        }
    }

    /**
     * Encodes the image in the current slot and uploads it; the finish branch only runs if
     * allImages is empty.
     */
    public void doSaveData() {
        if (allImages.size() == 0) {
            finishActivty();
        } else {
            makeImageBase64Array();
            addImage();
        }
    }

    /**
     * Only the slot named by imgCounter is encoded, and a new list is built each call. A null slot
     * or a file that cannot be decoded leaves the list empty, so addImage sends nothing.
     */
    public void makeImageBase64Array() {
        imageUploadArray = new ArrayList<>();
        if (allImages.get(imgCounter) != null) {
            Bitmap bitmap = SupportedClass.decodeFile(allImages.get(imgCounter).getImg(), 500);
            if (bitmap != null) {
                String imgBase64 = SupportedClass.getBase64StringFromImage(bitmap);
                imageUploadArray.add(imgBase64);
            }
        }
    }

    /**
     * Reads the asset "base64.json" into a buffer sized from available(), reads it in one call and
     * decodes it as UTF-8. Returns null if opening or reading throws IOException.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getBaseContext().getAssets().open("base64.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();

        }
        return json;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishActivty();
    }

    /**
     * supportFinishAfterTransition plays a reverse activity transition when one was set, otherwise
     * it finishes normally.
     */
    private void finishActivty() {
        supportFinishAfterTransition();
    }

    /**
     * Sends each encoded image as its own request. Responses arrive asynchronously and in any
     * order, so uploadResponseCount tracks progress instead of the loop index.
     */
    private void addImage() {
        final int imageSize = imageUploadArray.size();
        // The slot is captured when the request is sent, so a later tap that changes imgCounter
        // cannot move this result to another slot.
        final int slot = imgCounter;
        for (int i = 0; i < imageSize; i++) {
            ServerManager.setUserImageUpload(R.string.internet_connection_error_text, this, imageUploadArray.get(i), new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    System.out.println("jsonresponseIMg:" + responseString);
                    try {
                        // The failure body may begin with a fixed text line before the JSON; it is
                        // stripped so the rest parses. With one image, uploadResponseCount starts
                        // at 1, equal to imageSize, so the first failure shows the server's
                        // message.
                        JSONObject response = new JSONObject(responseString.replace("Delivered Message to APNS\n", ""));
                        if (uploadResponseCount == imageSize) {
                            Toast.makeText(EditInfoActivity.this, "" + response.getString("message"), Toast.LENGTH_SHORT).show();
                        } else {
                            uploadResponseCount++;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    System.out.println("jsonresponseIMg::" + response);
                    ImageModel imageModel = ResponseParser.parseImagedata(response);
                    // The server's record, including its id, is appended and kept locally, as the
                    // delete path does, and fills its slot. A later delete of this slot can then
                    // send the right id.
                    imageModels.add(imageModel);
                    allImages.set(slot, imageModel);
                    // The whole list is serialized and written, so the database always holds the
                    // full current set rather than just the new photo.
                    databaseHelper.updateRecordUserImage(SupportedClass.parseStringImage(imageModels), UserHelper.getUserId());
                    // A second photo makes the middle one deletable, so the mid icon is refreshed
                    // right after a successful upload.
                    midleImage();
                    try {
                        // The counter rises until it equals imageSize and then stays there; with
                        // one image it is already equal, so nothing changes.
                        if (uploadResponseCount != imageSize) {
                            uploadResponseCount++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });
        }


    }


    /**
     * Asks the server to delete the photo with imgId and shows progressBar while the request runs,
     * hiding it on both failure and success. A failure shows the raw response text. On success the
     * local list, the database and all five slots are rebuilt.
     */
    public void deleteImage(final Activity activity, final String imgId, final ProgressBar progressBar) {
        ServerManager.deleteUserImage(R.string.internet_connection_error_text, this, imgId, new TextFailureHandler() {
            @Override
            public void onStart() {
                super.onStart();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                System.out.println("jsonresponseOrder:" + throwable);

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
                // A success value of 0 shows the server's message and leaves the local list
                // unchanged; any other value besides 1 only hides the progress bar.
                switch (parsedResponse.getSuccess()) {
                    case 0:
                        Toast.makeText(activity, parsedResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        // The deleted image is found by its id, so several deletes can be in
                        // flight. Removing it shifts later images down, so the list stays compact.
                        for (int i = 0; i < imageModels.size(); i++) {
                            if (imageModels.get(i).get_id().equals(imgId)) {
                                imageModels.remove(i);
                                break;
                            }
                        }
                        // The shortened list replaces the stored photo data before the slots are
                        // repainted.
                        String strArray = SupportedClass.parseStringImage(imageModels);
                        databaseHelper.updateRecordUserImage(strArray, UserHelper.getUserId());
                        // Repainting fills slots 0 to n-1 from the list but leaves allImages
                        // entries n to 4 as they were. Clearing and refilling below frees those
                        // slots: e.g. photos in slots 0, 1, 2 with slot 1 deleted give slot 0 =
                        // first, slot 1 = third, slot 2 free.
                        setImage(imageModels);
                        for (int i = 0; i < 5; i++) {
                            allImages.set(i, null);
                        }
                        for (int i = 0; i < imageModels.size(); i++) {
                            allImages.set(i, imageModels.get(i));
                        }

                        break;
                }
                try {
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Resets all five slots to grey with add icons, then paints one slot per list entry through
     * Glide, filling allImages as it goes. Entries past index 4 are ignored because the switch has
     * no case for them. The parameter hides the field, but midleImage reads the field; every shown
     * caller passes the field itself.
     */
    public void setImage(ArrayList<ImageModel> imageModels) {
        imgMid.setImageResource(R.color.colorLightGray);
        imgLeft1.setImageResource(R.color.colorLightGray);
        imgLeft2.setImageResource(R.color.colorLightGray);
        imgRight1.setImageResource(R.color.colorLightGray);
        imgRight2.setImageResource(R.color.colorLightGray);

        imgEditMid.setImageResource(R.drawable.ic_add_circle_img);
        imgEditLeft1.setImageResource(R.drawable.ic_add_circle_img);
        imgEditLeft2.setImageResource(R.drawable.ic_add_circle_img);
        imgEditRight1.setImageResource(R.drawable.ic_add_circle_img);
        imgEditRight2.setImageResource(R.drawable.ic_add_circle_img);
        for (int i = 0; i < imageModels.size(); i++) {
            switch (i) {
                case 0:
                    allImages.set(0, imageModels.get(i));
                    midleImage();
                    // Glide loads at most 500 x 500, crops to fill, first shows a thumbnail at a
                    // tenth of the size, caches both source and result on disk and skips the fade.
                    Glide.with(this).load(imageModels.get(i).getImg())
                            .placeholder(R.color.colorLightGray)
                            .override(500, 500)
                            .centerCrop()
                            .thumbnail(0.1f)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .into(imgMid);


                    break;
                case 1:
                    allImages.set(1, imageModels.get(i));
                    imgEditLeft1.setImageResource(R.drawable.ic_cancel_img);
                    Glide.with(this).load(imageModels.get(i).getImg())
                            .placeholder(R.color.colorLightGray)
                            .override(500, 500)
                            .centerCrop()
                            .thumbnail(0.1f)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .into(imgLeft1);
                    midleImage();
                    break;
                case 2:
                    allImages.set(2, imageModels.get(i));
                    imgEditRight1.setImageResource(R.drawable.ic_cancel_img);
                    Glide.with(this).load(imageModels.get(i).getImg())
                            .placeholder(R.color.colorLightGray)
                            .override(500, 500)
                            .centerCrop()
                            .thumbnail(0.1f)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .into(imgRight1);

                    midleImage();
                    break;
                case 3:
                    allImages.set(3, imageModels.get(i));
                    imgEditLeft2.setImageResource(R.drawable.ic_cancel_img);
                    Glide.with(this).load(imageModels.get(i).getImg())
                            .placeholder(R.color.colorLightGray)
                            .override(500, 500)
                            .centerCrop()
                            .thumbnail(0.1f)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .into(imgLeft2);
                    midleImage();
                    break;
                case 4:
                    allImages.set(4, imageModels.get(i));
                    imgEditRight2.setImageResource(R.drawable.ic_cancel_img);
                    Glide.with(this).load(imageModels.get(i).getImg())
                            .placeholder(R.color.colorLightGray)
                            .override(500, 500)
                            .centerCrop()
                            .thumbnail(0.1f)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .into(imgRight2);
                    midleImage();
                    break;
            }
        }

    }

    /**
     * Shows the add icon on the middle slot when exactly one photo exists, because onClick then
     * replaces it instead of deleting. Any other count, zero included, shows the cancel icon.
     */
    public void midleImage() {
        if (imageModels.size() == 1) {
            imgEditMid.setImageResource(R.drawable.ic_add_circle_img);
        } else {
            imgEditMid.setImageResource(R.drawable.ic_cancel_img);
        }
    }

}
