/*
 * Collects a buyer's name, email and phone, prefilled from the locally stored user record, and
 * passes them with the plan amount and description to the Instamojo payment flow. The caller
 * supplies payAmount, whichPlan and planDiscription as intent extras. The pay button checks the
 * three fields in a fixed order and calls callInstamojoPay only when all pass. The outcome goes
 * back to the caller through setResult: RESULT_OK with the whichPlan extra when the payment
 * listener reports success, and RESULT_CANCELED when the user backs out. A payment failure only
 * shows a toast and leaves the screen open for another attempt.
 */
package com.alvalix.shaadiswipe;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.alvalix.shaadiswipe.custom.CustomEditTextLayout;
import com.alvalix.shaadiswipe.custom.CustomTextView;
import com.alvalix.shaadiswipe.db.DatabaseHelper;
import com.alvalix.shaadiswipe.models.UserDataModel;
import com.alvalix.shaadiswipe.network.UserHelper;
import com.alvalix.shaadiswipe.support.SupportedClass;

import instamojo.library.InstamojoPay;
import instamojo.library.InstapayListener;

import org.json.JSONException;
import org.json.JSONObject;

public class InstaMojoActivity extends AppCompatActivity {

    CustomTextView tvPay;
    InstapayListener listener;
    /**
     * Read from the "payAmount" extra and defaults to 0 when that extra is absent.
     */
    int payAmount;
    /**
     * whichPlan is not used on this screen; it is handed back unchanged to the caller after a
     * successful payment.
     */
    String planDiscription,whichPlan;
    CustomEditTextLayout userNamelayout,userEmaillayout,userPhoneNolayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insta_mojo);

        setupToolbar((Toolbar) findViewById(R.id.toolbar_settings), (CustomTextView) findViewById(R.id.tv_header));
        payAmount = getIntent().getIntExtra("payAmount",0);
        whichPlan = getIntent().getStringExtra("whichPlan");
        planDiscription = getIntent().getStringExtra("planDiscription");
        userNamelayout  = (CustomEditTextLayout) findViewById(R.id.userNamelayout);
        userEmaillayout = (CustomEditTextLayout) findViewById(R.id.userEmaillayout);
        userPhoneNolayout= (CustomEditTextLayout) findViewById(R.id.userPhoneNolayout);
        // Makes the phone field open the phone keypad.
        userPhoneNolayout.setInputType(InputType.TYPE_CLASS_PHONE);

        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        UserDataModel signUpDataModel = databaseHelper.getUpdatedRecords(UserHelper.getUserId());
        userNamelayout.setText(signUpDataModel.getName());
        userEmaillayout.setText(signUpDataModel.getEmail());
        String mobileNo="";
        // Null or empty stored numbers are skipped, so the phone field is left blank.
        if (signUpDataModel.getPhone() != null && signUpDataModel.getPhone().length() > 0) {
            // keep only the last 10 digits of the stored number
            String strMoNo = signUpDataModel.getPhone().replaceAll(" ", "");
            // Spaces are stripped first, so "+91 12345 67890" becomes "+911234567890" (13
            // characters); start is then 3 and the result is "1234567890". A number of 10 or fewer
            // characters gives start <= 0 and is kept whole.
            int start = strMoNo.length() - 10;
            mobileNo = start > 0 ? strMoNo.substring(start) : strMoNo;
        }
        userPhoneNolayout.setText(mobileNo);

        tvPay = (CustomTextView) findViewById(R.id.tvPay);
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks stop at the first failure, so a tap shows one error at a time, in
                // this order: name, email present, email format, phone present, phone length.
                if(TextUtils.isEmpty(userNamelayout.getText().toString())){
                    userNamelayout.setError(getString(R.string.txt_enter_name));
                }else if(TextUtils.isEmpty(userEmaillayout.getText().toString())){
                    userEmaillayout.setError(getString(R.string.txt_enter_email_address));
                }else if(!SupportedClass.checkEmailAddress(userEmaillayout.getText().toString().trim().replaceAll(" ",""))){
                    userEmaillayout.setError(getString(R.string.txt_enter_valid_email_address));
                }else if(TextUtils.isEmpty(userPhoneNolayout.getText().toString())){
                    userPhoneNolayout.setError(getString(R.string.txt_enter_phonNo));
                }else if(userPhoneNolayout.getText().toString().trim().replaceAll(" ","").length() < 10){
                    userPhoneNolayout.setError(getString(R.string.txt_enter_valid_phonNo));
                }else {
                    // The int amount becomes a string by concatenation, so 499 is sent as "499".
                    callInstamojoPay(userEmaillayout.getText().toString().trim(), userPhoneNolayout.getText().toString().trim(),
                            ""+payAmount, planDiscription, userNamelayout.getText().toString().trim());
                }
            }
        });

    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void setupToolbar(Toolbar mToolbar, CustomTextView mHeaderText) {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        mHeaderText.setText(getString(R.string.txt_pay_with_credit_debit_or_net_banking));
    }

    /**
     * Registers the InstamojoPay receiver for the "ai.devsupport.instamojo" action, builds the
     * JSON payload with the keys email, phone, purpose, amount and name, and starts the payment
     * with a newly built listener.
     */
    private void callInstamojoPay(String email, String phone, String amount, String purpose, String buyername) {
        InstamojoPay instamojoPay = new InstamojoPay();
        IntentFilter filter = new IntentFilter("ai.devsupport.instamojo");
        registerReceiver(instamojoPay, filter);

        JSONObject pay = new JSONObject();
        try {
            pay.put("email", email);
            pay.put("phone", phone);
            pay.put("purpose", purpose);
            pay.put("amount", amount);
            pay.put("name", buyername);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener field is filled here, before start receives it.
        initListener();
        instamojoPay.start(this, pay, listener);
    }

    /**
     * Each call replaces the listener field. On success it returns whichPlan to the caller and
     * closes the screen; on failure it only toasts the reason.
     */
    private void initListener() {
        listener = new InstapayListener() {
            @Override
            public void onSuccess(String response) {
                Toast.makeText(getApplicationContext(), response, Toast.LENGTH_LONG).show();
                Intent intent = new Intent();
                intent.putExtra("whichPlan",whichPlan);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(int code, String reason) {
                Toast.makeText(getApplicationContext(), "Failed : " + reason, Toast.LENGTH_LONG).show();
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it also reports RESULT_CANCELED.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

}
