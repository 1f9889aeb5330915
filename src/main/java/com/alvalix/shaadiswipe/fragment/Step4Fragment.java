/*
 * Fourth sign-up step: five picker-backed fields for siblings, drinking, smoking, diet and family
 * values, copied into the activity's UserDataModel. onCreateView binds all five and attaches a
 * single-choice picker intent from SupportedClass to each under request code 2. onActivityResult
 * uses the returned title to decide which field gets the picked value. isValid walks the fields in
 * order and calls setData on the activity's model only when none is empty, and setDataInComponents
 * loads values from a model into the fields.
 */
package com.alvalix.shaadiswipe.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
 * Used to take information of user for step4
 */
public class Step4Fragment extends BaseFragment implements SignUpDataListner {

    /**
     * All five fields are null until onCreateView runs; etSibling is the one checked for that in
     * setDataInComponents and isValid.
     */
    public CustomEditTextLayout etSibling;
    public CustomEditTextLayout etDrink;
    public CustomEditTextLayout etSmoke;
    public CustomEditTextLayout etDiet;
    public CustomEditTextLayout etFamilyValues;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.step4_singup, container, false);
        etSibling = (CustomEditTextLayout) mRootView.findViewById(R.id.siblingslayout);
        etDrink = (CustomEditTextLayout) mRootView.findViewById(R.id.drintlayout);
        etSmoke = (CustomEditTextLayout) mRootView.findViewById(R.id.smokelayout);
        etDiet = (CustomEditTextLayout) mRootView.findViewById(R.id.dietlayout);
        etFamilyValues = (CustomEditTextLayout) mRootView.findViewById(R.id.familyvalueslayout);

        /*****************   siblings   ****************************/
        //select options
        ArrayList<String> arrSibling = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.arrSibling)));
        //set Sibling
        etSibling.attachIntent(mActivity, SupportedClass.getSingleChoiceIntent(mActivity, arrSibling, etSibling.getText().toString(), getString(R.string.txt_hint_sibling)), 2);
       /*****************    drink   **************************/
        //select options
        ArrayList<String> arrEducationIn = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.arrDrink)));
        //set Drink
        etDrink.attachIntent(mActivity, SupportedClass.getSingleChoiceIntent(mActivity, arrEducationIn, etDrink.getText().toString(), getString(R.string.txt_hint_drink)), 2);

        /*****************    Smoke   **************************/
        //select options
        ArrayList<String> arrSmoke = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.arrSmoke)));
        //set Smoke
        etSmoke.attachIntent(mActivity, SupportedClass.getSingleChoiceIntent(mActivity, arrSmoke, etSmoke.getText().toString(), getString(R.string.txt_hint_smoke)), 2);

        /*****************    diet   **************************/
        //select options
        ArrayList<String> arrDiet = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.arrDiet)));
        //set Diet
        etDiet.attachIntent(mActivity, SupportedClass.getSingleChoiceIntent(mActivity, arrDiet, etDiet.getText().toString(), getString(R.string.txt_hint_diet)), 2);
        /*****************   family values   **************************/
        //select options
        ArrayList<String> arrFamily = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.arrFamilyValue)));
        //set Family Values
        etFamilyValues.attachIntent(mActivity, SupportedClass.getSingleChoiceIntent(mActivity, arrFamily, etFamilyValues.getText().toString(), getString(R.string.txt_hint_familyValues)), 2);

        // Every field now carries a picker intent whose options come from its string array
        // resource and whose title is its hint string, which onActivityResult relies on to route
        // the choice; the local arrEducationIn holds the arrDrink options.
        return mRootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results with data reach the dispatch below.
        if (Activity.RESULT_OK == resultCode && data != null) {
            switch (requestCode) {
                // One request code serves all five pickers, so titleText decides the field by
                // case-insensitive comparison with each hint; e.g. a title equal to txt_hint_diet
                // in any letter case sets etDiet, and a title matching no hint leaves every field
                // as it was.
                case 2:
                    if (data.hasExtra("titleText")) {
                        if (getString(R.string.txt_hint_sibling).equalsIgnoreCase(data.getStringExtra("titleText"))) {
                            etSibling.setText(data.getStringExtra("currentSingleChoise"));
                            // Removes the error isValid set while the field was empty.
                            etSibling.setError(null);
                        } else if (getString(R.string.txt_hint_smoke).equalsIgnoreCase(data.getStringExtra("titleText"))) {
                            etSmoke.setText(data.getStringExtra("currentSingleChoise"));
                            etSmoke.setError(null);
                        } else if (getString(R.string.txt_hint_drink).equalsIgnoreCase(data.getStringExtra("titleText"))) {
                            etDrink.setText(data.getStringExtra("currentSingleChoise"));
                            etDrink.setError(null);
                        } else if (getString(R.string.txt_hint_diet).equalsIgnoreCase(data.getStringExtra("titleText"))) {
                            etDiet.setText(data.getStringExtra("currentSingleChoise"));
                            etDiet.setError(null);
                        } else if (getString(R.string.txt_hint_familyValues).equalsIgnoreCase(data.getStringExtra("titleText"))) {
                            etFamilyValues.setText(data.getStringExtra("currentSingleChoise"));
                            etFamilyValues.setError(null);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void setDataInComponents(UserDataModel userDataModel) {
        // A null etSibling means the views are not bound yet, and a null model leaves the fields
        // as they are.
        if (etSibling == null || userDataModel == null)
            return;
        // Null or empty model values are turned into an empty string before setText.
        etSibling.setText(TextUtils.isEmpty(userDataModel.getSibling()) ? "" : userDataModel.getSibling());
        etDrink.setText(TextUtils.isEmpty(userDataModel.getDrink()) ? "" : userDataModel.getDrink());
        etSmoke.setText(TextUtils.isEmpty(userDataModel.getSmoke()) ? "" : userDataModel.getSmoke());
        etDiet.setText(TextUtils.isEmpty(userDataModel.getDiet()) ? "" : userDataModel.getDiet());
        etFamilyValues.setText(TextUtils.isEmpty(userDataModel.getFamilyValues()) ? "" : userDataModel.getFamilyValues());

    }

    @Override
    public boolean isValid() {
        // Before onCreateView has bound the views this returns false, so the step cannot pass and
        // nothing is written to the model.
        if (etSibling != null) {
            // The first empty field in the order siblings, drink, smoke, diet, family values gets
            // focus and its error; e.g. siblings and drink filled but smoke empty flags etSmoke
            // with txt_habit_error.
            if (etSibling.getText().toString().length() == 0) {
                etSibling.requestFocus();
                etSibling.setError(getString(R.string.txt_sibling_error));
            } else if (etDrink.getText().toString().length() == 0) {
                etDrink.requestFocus();
                etDrink.setError(getString(R.string.txt_drink_error));
            } else if (etSmoke.getText().toString().length() == 0) {
                etSmoke.requestFocus();
                etSmoke.setError(getString(R.string.txt_habit_error));
            } else if (etDiet.getText().toString().length() == 0) {
                etDiet.requestFocus();
                etDiet.setError(getString(R.string.txt_diet_error));
            } else if (etFamilyValues.getText().toString().length() == 0) {
                etFamilyValues.requestFocus();
                etFamilyValues.setError(getString(R.string.txt_family_value_error));
            } else {
                // Reached only when all five are non-empty; mActivity must be a
                // SignUpDetailActivity for the cast, and its user model receives the values.
                setData(((SignUpDetailActivity) mActivity).getUserModel());
                return true;
            }
        }
        // Covers both an empty field and views that are not yet bound.
        return false;
    }

    /**
     * Writes the current text of each field into the model with no checks of its own, so all five
     * fields must already be bound when it is called.
     */
    @Override
    public void setData(UserDataModel userDataModel) {
        //Step 4
        userDataModel.setSibling(etSibling.getText().toString());
        userDataModel.setDrink(etDrink.getText().toString());
        userDataModel.setSmoke(etSmoke.getText().toString());
        userDataModel.setDiet(etDiet.getText().toString());
        userDataModel.setFamilyValues(etFamilyValues.getText().toString());
    }


}
