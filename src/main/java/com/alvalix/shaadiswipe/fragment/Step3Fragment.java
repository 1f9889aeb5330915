/*
 * Third sign-up step: four fields for education level, field of education, profession and annual
 * income, copied into the activity's UserDataModel. onCreateView binds them and attaches
 * single-choice picker intents from SupportedClass, all under request code 2, to every field
 * except etProfession, which is typed. onActivityResult tells the three pickers apart by the
 * returned title and fills the matching field. isValid checks the four fields in order before
 * saving them with setData, and setDataInComponents fills them back from a model.
 */
package com.alvalix.shaadiswipe.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
 * Used to take information of user for step3
 */
public class Step3Fragment extends BaseFragment implements SignUpDataListner {


    /**
     * Null until onCreateView binds them; setDataInComponents uses etEducation as the check that
     * binding has happened.
     */
    public CustomEditTextLayout etEducation;
    public CustomEditTextLayout etEducationIn;
    public CustomEditTextLayout etAnnualIncome;
    public CustomEditTextLayout etProfession;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.step3_singup, container, false);
        etEducation = (CustomEditTextLayout) mRootView.findViewById(R.id.edulayout);
        etEducationIn = (CustomEditTextLayout) mRootView.findViewById(R.id.eduinlayout);
        etAnnualIncome = (CustomEditTextLayout) mRootView.findViewById(R.id.annualIncomlayout);
        etProfession = (CustomEditTextLayout) mRootView.findViewById(R.id.professionlayout);
        /*****************    Your Education   ****************************/
        //select options
        ArrayList<String> arrEducation = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.arrEducationlevel)));
        //set Education
        etEducation.attachIntent(mActivity, SupportedClass.getSingleChoiceIntent(mActivity, arrEducation, etEducation.getText().toString(), getString(R.string.txt_hint_education)), 2);
       /*****************    Education In   **************************/
        //select options
        ArrayList<String> arrEducationIn = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.arrEducationin)));
        //set Education In
        etEducationIn.attachIntent(mActivity, SupportedClass.getSingleChoiceIntent(mActivity, arrEducationIn, etEducationIn.getText().toString(), getString(R.string.txt_hint_educationIn)), 2);

        /*****************    Annual Income   **************************/
        //select options
        ArrayList<String> arrAnnual = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.arrAnnualIncome)));
        //set Annual Income
        etAnnualIncome.attachIntent(mActivity, SupportedClass.getSingleChoiceIntent(mActivity, arrAnnual, etAnnualIncome.getText().toString(), getString(R.string.txt_hint_annualIncome)), 2);

        // Each picker intent is built once here from a string array resource, the field's text at
        // creation time and a hint string that comes back as the result's title.
        return mRootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers and results without data are ignored.
        if (Activity.RESULT_OK == resultCode && data != null) {
            switch (requestCode) {
                // All three pickers share code 2, so the case-insensitive match of titleText
                // against the hint strings picks the field, and a title matching none changes
                // nothing; there is no code 1 case because this step has no multi-choice picker.
                case 2:
                    if (data.hasExtra("titleText")) {
                        if (getString(R.string.txt_hint_education).equalsIgnoreCase(data.getStringExtra("titleText"))) {
                            etEducation.setText(data.getStringExtra("currentSingleChoise"));
                            // Clears the error isValid may have set while the field was empty.
                            etEducation.setError(null);
                        } else if (getString(R.string.txt_hint_educationIn).equalsIgnoreCase(data.getStringExtra("titleText"))) {
                            etEducationIn.setText(data.getStringExtra("currentSingleChoise"));
                            etEducationIn.setError(null);
                        } else if (getString(R.string.txt_hint_annualIncome).equalsIgnoreCase(data.getStringExtra("titleText"))) {
                            etAnnualIncome.setText(data.getStringExtra("currentSingleChoise"));
                            etAnnualIncome.setError(null);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public boolean isValid() {
        // Order is education, education in, profession, annual income; the first empty field gets
        // focus and its error, e.g. an empty profession stops the check before annual income is
        // looked at.
        if (etEducation.getText().toString().length() == 0) {
            etEducation.requestFocus();
            etEducation.setError(getString(R.string.txt_education_error));
        } else if (etEducationIn.getText().toString().length() == 0) {
            etEducationIn.requestFocus();
            etEducationIn.setError(getString(R.string.txt_education_in_error));
        } else if (etProfession.getText().toString().length() == 0) {
            etProfession.requestFocus();
            etProfession.setError(getString(R.string.txt_profession_error));
        } else if (etAnnualIncome.getText().toString().length() == 0) {
            etAnnualIncome.requestFocus();
            etAnnualIncome.setError(getString(R.string.txt_annual_income_error));
        } else {
            // Runs only once all four fields are non-empty; mActivity must be a
            // SignUpDetailActivity for this cast, and the fields are written into its user model.
            setData(((SignUpDetailActivity) mActivity).getUserModel());
            return true;
        }
        // Any empty field leads here, leaving the model unchanged.
        return false;
    }

    @Override
    public void setDataInComponents(UserDataModel userDataModel) {
        // Returns early if the model is null or the views are not bound yet; unlike the other
        // steps, model values go straight to setText without mapping empty ones to an empty
        // string.
        if (userDataModel == null || etEducation == null)
            return;
        etEducation.setText(userDataModel.getEducation());
        etEducationIn.setText(userDataModel.getEducationIn());
        etProfession.setText(userDataModel.getProfession());
        etAnnualIncome.setText(userDataModel.getAnnualIncome());
    }

    /**
     * Copies the text of all four fields into the model without validating it; isValid calls it
     * only after every field has passed.
     */
    @Override
    public void setData(UserDataModel userDataModel) {
        //Step 3
        userDataModel.setEducation(etEducation.getText().toString());
        userDataModel.setEducationIn(etEducationIn.getText().toString());
        userDataModel.setProfession(etProfession.getText().toString());
        userDataModel.setAnnualIncome(etAnnualIncome.getText().toString());
    }

}
