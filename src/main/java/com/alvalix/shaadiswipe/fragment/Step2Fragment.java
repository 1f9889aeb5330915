/*
 * Second sign-up step: collects religion, caste, height, marital status, languages and hobbies in
 * six CustomEditTextLayout fields and copies them into the activity's UserDataModel. onCreateView
 * binds the fields and attaches picker intents built by SupportedClass to four of them: the
 * single-choice ones use request code 2 and the language multi-choice one uses code 1.
 * onActivityResult writes the picked value into the field whose hint string matches the returned
 * title. isValid checks the fields in a fixed order and calls setData on the SignUpDetailActivity
 * model only when none is empty, while setDataInComponents fills the fields from a model.
 */
package com.alvalix.shaadiswipe.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvalix.shaadiswipe.Listener.SignUpDataListner;
import com.alvalix.shaadiswipe.R;
import com.alvalix.shaadiswipe.SignUpDetailActivity;
import com.alvalix.shaadiswipe.custom.CustomEditTextLayout;
import com.alvalix.shaadiswipe.models.UserDataModel;
import com.alvalix.shaadiswipe.support.SupportedClass;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Used to take information of user for step2
 */
public class Step2Fragment extends BaseFragment implements SignUpDataListner {

    /**
     * The six input fields stay null until onCreateView binds them from the layout, which is why
     * setDataInComponents checks one of them for null before touching any.
     */
    public CustomEditTextLayout etHeight;
    public CustomEditTextLayout etReligion;
    public CustomEditTextLayout etMaritalStatus;
    public CustomEditTextLayout etCast;
    public CustomEditTextLayout etLanguage;
    public CustomEditTextLayout etHobbies;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.step2_singup, container, false);
        etMaritalStatus = (CustomEditTextLayout) mRootView.findViewById(R.id.materialstatuslayout);
        etLanguage = (CustomEditTextLayout) mRootView.findViewById(R.id.langaugelayout);
        etHeight = (CustomEditTextLayout) mRootView.findViewById(R.id.heightlayout);
        etHobbies = (CustomEditTextLayout) mRootView.findViewById(R.id.hobbieslayout);
        etCast = (CustomEditTextLayout) mRootView.findViewById(R.id.castlayout);
        etReligion = (CustomEditTextLayout) mRootView.findViewById(R.id.religionlayout);
        //multi-line text input
        etHobbies.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Hobbies and languages take multi-line text input; the other fields keep whatever input
        // type the layout gives them.
        etLanguage.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        /*****************    Height   ****************************/
        ArrayList<String> arrHeight = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.arrHeight)));
        //set Height
        etHeight.attachIntent(mActivity, SupportedClass.getSingleChoiceIntent(mActivity, arrHeight, etHeight.getText().toString(), getString(R.string.txt_hint_height)), 2);
        /*****************    Religion   **************************/
        //select options
        ArrayList<String> arrReligion = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.arrReligion)));
        //set Religion
        etReligion.attachIntent(mActivity, SupportedClass.getSingleChoiceIntent(mActivity, arrReligion, etReligion.getText().toString(), getString(R.string.txt_hint_religion)), 2);
        /*****************    Status   **************************/
        //select options
        ArrayList<String> arrStatus = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.arrMaritalStatus)));
        //set Marital Status
        etMaritalStatus.attachIntent(mActivity, SupportedClass.getSingleChoiceIntent(mActivity, arrStatus, etMaritalStatus.getText().toString(), getString(R.string.txt_hint_maritalStatus)), 2);
        /*****************    List of Language   **************************/
        //select options
        ArrayList<String> arrLang = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.arrLanguage)));
        //set Language
        etLanguage.attachIntent(mActivity, SupportedClass.getMultiChoiceIntent(mActivity, arrLang, etLanguage.getText().toString(), getString(R.string.txt_hint_language), false),
                1);

        // By this point height, religion, marital status and language each carry a picker intent,
        // built once here from a string array resource, the field's current text and a hint string
        // used as the picker's title; etCast and etHobbies get no picker here and are typed.
        return mRootView;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK with non-null data is handled, so a cancelled picker leaves every field
        // unchanged.
        if (Activity.RESULT_OK == resultCode && data != null) {
            // Request code 2 is shared by the height, religion and marital-status pickers, so the
            // returned titleText extra, compared case-insensitively with each hint string, picks
            // the target field; e.g. a result titled with txt_hint_religion sets etReligion to its
            // currentSingleChoise extra, and a title matching no hint changes nothing.
            switch (requestCode) {
                case 2:
                    if (data.hasExtra("titleText")) {
                        if (getString(R.string.txt_hint_religion).equalsIgnoreCase(data.getStringExtra("titleText"))) {
                            etReligion.setText(data.getStringExtra("currentSingleChoise"));
                            // Clearing the error removes any message isValid put on the field
                            // while it was empty.
                            etReligion.setError(null);
                        } else if (getString(R.string.txt_hint_maritalStatus).equalsIgnoreCase(data.getStringExtra("titleText"))) {
                            etMaritalStatus.setText(data.getStringExtra("currentSingleChoise"));
                            etMaritalStatus.setError(null);
                        } else if (getString(R.string.txt_hint_height).equalsIgnoreCase(data.getStringExtra("titleText"))) {
                            etHeight.setText(data.getStringExtra("currentSingleChoise"));
                            etHeight.setError(null);
                        }
                    }
                    break;
                // Code 1 comes only from the language multi-choice picker; if titleText is absent,
                // equalsIgnoreCase receives null and returns false, so nothing is written.
                case 1:
                    if (getString(R.string.txt_hint_language).equalsIgnoreCase(data.getStringExtra("titleText"))) {
                        String languageString = data.getStringExtra("currentMultiChoise");
                        etLanguage.setText(languageString);
                        etLanguage.setError(null);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean isValid() {
        // Fields are checked in the order religion, caste, height, marital status, language,
        // hobbies, and only the first empty one gets focus and an error; e.g. with religion filled
        // and caste empty, etCast is flagged and the later fields are not checked on this call.
        if (etReligion.getText().toString().length() == 0) {
            etReligion.requestFocus();
            etReligion.setError(getString(R.string.txt_religion_error));
        } else if (etCast.getText().toString().length() == 0) {
            etCast.requestFocus();
            etCast.setError(getString(R.string.txt_cast_error));
        } else if (etHeight.getText().toString().length() == 0) {
            etHeight.requestFocus();
            etHeight.setError(getString(R.string.txt_height_error));
        } else if (etMaritalStatus.getText().toString().length() == 0) {
            etMaritalStatus.requestFocus();
            etMaritalStatus.setError(getString(R.string.txt_marital_status_error));
        } else if (etLanguage.getText().toString().length() == 0) {
            etLanguage.requestFocus();
            etLanguage.setError(getString(R.string.txt_language_error));
        } else if (etHobbies.getText().toString().length() == 0) {
            etHobbies.requestFocus();
            etHobbies.setError(getString(R.string.txt_hobbies_error));
        } else {
            // Only reached when every field is non-empty; mActivity must be a SignUpDetailActivity
            // or this cast throws, and the fields are copied into its user model.
            setData(((SignUpDetailActivity) mActivity).getUserModel());
            return true;
        }
        // Any empty field ends up here, and the model is left untouched.
        return false;
    }

    @Override
    public void setDataInComponents(UserDataModel userDataModel) {
        // etCast stands in for all six views: if it is null the views have not been bound yet; a
        // null model is ignored.
        if (etCast == null || userDataModel == null)
            return;
        // Null or empty model values become an empty string before setText.
        etCast.setText(TextUtils.isEmpty(userDataModel.getCast()) ? "" : userDataModel.getCast());
        etReligion.setText(TextUtils.isEmpty(userDataModel.getReligion()) ? "" : userDataModel.getReligion());
        // Height is passed through as is, without the empty-string mapping used for the other
        // fields.
        etHeight.setText(userDataModel.getHeight());
        etMaritalStatus.setText(TextUtils.isEmpty(userDataModel.getMaritalStatus()) ? "" : userDataModel.getMaritalStatus());
        etLanguage.setText(TextUtils.isEmpty(userDataModel.getLanguage()) ? "" : userDataModel.getLanguage());
        etHobbies.setText(TextUtils.isEmpty(userDataModel.getHobbies()) ? "" : userDataModel.getHobbies());
    }

    /**
     * Copies each field's current text into the model without checking it; isValid calls this only
     * after all six fields are non-empty.
     */
    @Override
    public void setData(UserDataModel userDataModel) {
        //Step 2
        userDataModel.setCast(etCast.getText().toString());
        userDataModel.setReligion(etReligion.getText().toString());
        userDataModel.setHeight(etHeight.getText().toString());
        userDataModel.setMaritalStatus(etMaritalStatus.getText().toString());
        userDataModel.setLanguage(etLanguage.getText().toString());
        userDataModel.setHobbies(etHobbies.getText().toString());
    }
}
