/*
 * Drives the four-page sign-up flow end to end under Robolectric and checks what the server ends
 * up holding through Helpers.call. signUp signs a number in through LoginTest and builds
 * SignUpDetailActivity from the intent the login screen queued, so every test starts on page 0 of
 * the ViewPager. Fields are filled by type, which sets the inner EditText, and by choose, which
 * opens the picker activity, clicks its rows and hands its result back to the host by hand,
 * because Robolectric only records started activities and never runs them.
 */
package com.alvalix.shaadiswipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalix.shaadiswipe.custom.CustomEditTextLayout;
import com.alvalix.shaadiswipe.custom.MultiChoiseSpinner;
import com.alvalix.shaadiswipe.custom.SingleChoiceSpinner;
import com.alvalix.shaadiswipe.network.UserHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


@RunWith(StandInRunner.class)
public class SignUpTest {

    @Before
    public void setUp() {
        Helpers.device();
    }

    /**
     * Waits through Helpers.waitFor until login has queued its next activity, then takes that
     * intent off the queue and builds SignUpDetailActivity from it, so the screen gets whatever
     * extras login passed; the intent is used for sign-up whatever its target.
     */
    static SignUpDetailActivity signUp(String phone) throws Exception {
        LoginActivity login = LoginTest.signInByPhone(phone);
        Helpers.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(SignUpDetailActivity.class, shadowOf(login).getNextStartedActivity()).setup().visible().get();
    }

    /**
     * Opens a field's picker, ticks the items and saves; returns the picker's answer to the host.
     */
    static String choose(Activity host, int fieldId, String... items) {
        ((CustomEditTextLayout) host.findViewById(fieldId)).findViewById(R.id.layoutEd).performClick();
        // Clicking the field only records a start-for-result; the picker's intent is taken off the
        // host's queue, and its component decides which picker class to build.
        Intent pickerIntent = shadowOf(host).getNextStartedActivityForResult().intent;
        boolean multi = pickerIntent.getComponent().getClassName().equals(MultiChoiseSpinner.class.getName());
        Activity picker = multi ? Robolectric.buildActivity(MultiChoiseSpinner.class, pickerIntent).setup().get()
                : Robolectric.buildActivity(SingleChoiceSpinner.class, pickerIntent).setup().get();
        ListView list = picker.findViewById(multi ? R.id.multi_choice_spinner : R.id.single_choice_spinner);
        // The list is measured and laid out 4000 px tall so that it creates a child view for every
        // row; a ListView only holds views for rows that fit, and getChildAt would otherwise give
        // null for rows below the fold.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        for (String item : items) {
            // The row is looked up in the "passedList" extra the host gave the picker, so items
            // must match those strings exactly; an unknown item gives -1, getChildAt(-1) gives
            // null and the click fails with a NullPointerException.
            int row = pickerIntent.getStringArrayListExtra("passedList").indexOf(item);
            list.getChildAt(row).findViewById(R.id.row_layout).performClick();
        }
        picker.findViewById(R.id.ivSaveData).performClick();
        // Passes the picker's result code and intent back to the host, so its onActivityResult
        // sees the choice as in a real run.
        shadowOf(host).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The reply key depends on the picker type; ticking Hindi and Tamil in the language picker
        // comes back as "Hindi, Tamil", as the first test asserts.
        return shadowOf(picker).getResultIntent().getStringExtra(multi ? "currentMultiChoise" : "currentSingleChoise");
    }

    /**
     * Each field id names a CustomEditTextLayout wrapper, and the text goes into its inner et_view
     * with no focus or keyboard involved.
     */
    static void type(Activity host, int fieldId, String text) {
        ((EditText) host.findViewById(fieldId).findViewById(R.id.et_view)).setText(text);
    }

    static void addPhoto(SignUpDetailActivity signUp) throws Exception {
        ProfileTest.pickPhoto(signUp, R.id.addImg);
    }

    /**
     * Gives the wrapper's tvError text only while it is visible, and null otherwise, so a hidden
     * error left over from an earlier check doesn't count.
     */
    static String error(Activity host, int fieldId) {
        TextView error = host.findViewById(fieldId).findViewById(R.id.tvError);
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
    }

    @Test
    public void newUserFillsTheFourStepsAndDoneSavesTheProfile() throws Exception {
        SignUpDetailActivity signUp = signUp("+919800000001");
        ViewPager steps = signUp.findViewById(R.id.view_pager_SignUp);
        addPhoto(signUp);
        type(signUp, R.id.userNamelayout, "Sita");
        type(signUp, R.id.doblayout, "15081995");
        assertEquals("15/08/1995", ((CustomEditTextLayout) signUp.findViewById(R.id.doblayout)).getText().toString());
        assertEquals("Female", choose(signUp, R.id.genderlayout, "Female"));
        type(signUp, R.id.aboutyoulayout, "I love books");
        signUp.findViewById(R.id.btn_next_SignUp).performClick();
        assertEquals(1, steps.getCurrentItem());

        choose(signUp, R.id.religionlayout, "Hindu");
        type(signUp, R.id.castlayout, "Iyer");
        choose(signUp, R.id.heightlayout, "5ft 3in");
        choose(signUp, R.id.materialstatuslayout, "Never Married");
        assertEquals("Hindi, Tamil", choose(signUp, R.id.langaugelayout, "Hindi", "Tamil"));
        type(signUp, R.id.hobbieslayout, "Reading");
        signUp.findViewById(R.id.btn_next_SignUp).performClick();
        assertEquals(2, steps.getCurrentItem());

        choose(signUp, R.id.edulayout, "Masters");
        choose(signUp, R.id.eduinlayout, "Science");
        type(signUp, R.id.professionlayout, "Teacher");
        choose(signUp, R.id.annualIncomlayout, "5 - 10 Lakh");
        signUp.findViewById(R.id.btn_next_SignUp).performClick();
        assertEquals(3, steps.getCurrentItem());
        assertEquals(signUp.getString(R.string.done), ((TextView) signUp.findViewById(R.id.btn_next_SignUp)).getText().toString());

        choose(signUp, R.id.siblingslayout, "Two");
        choose(signUp, R.id.drintlayout, "No");
        choose(signUp, R.id.smokelayout, "No");
        choose(signUp, R.id.dietlayout, "Vegetarian");
        choose(signUp, R.id.familyvalueslayout, "Traditional");
        signUp.findViewById(R.id.btn_next_SignUp).performClick();
        // The profile is read only after MainActivity has started, which is the point the flow
        // reaches once Done has gone through.
        Helpers.waitForStart(signUp, MainActivity.class);
        JSONObject saved = Helpers.call("/api/viewDetails", UserHelper.getToken()).getJSONObject("data");
        assertEquals("Sita", saved.getString("name"));
        assertEquals("Hindi, Tamil", saved.getString("language"));
        assertEquals("Traditional", saved.getString("familyValues"));
        // One image entry, from the single addPhoto call at the start.
        assertEquals(1, saved.getJSONArray("imgData").length());
        JSONObject settings = Helpers.call("/api/getsettings", UserHelper.getToken()).getJSONObject("data");
        // The test never sets settings, yet showMe reads "male" for this Female user, so sign-up
        // must store the opposite gender as the default.
        assertEquals("male", settings.getString("showMe"));
    }

    @Test
    public void nextStaysOnTheStepWithAnEmptyFieldOrAnAgeUnder18() throws Exception {
        SignUpDetailActivity signUp = signUp("+919800000002");
        ViewPager steps = signUp.findViewById(R.id.view_pager_SignUp);
        addPhoto(signUp);
        type(signUp, R.id.userNamelayout, "Ravi");
        signUp.findViewById(R.id.btn_next_SignUp).performClick();
        assertEquals(0, steps.getCurrentItem());
        assertEquals(signUp.getString(R.string.txt_dob_error), error(signUp, R.id.doblayout));

        type(signUp, R.id.doblayout, "01012020");
        signUp.findViewById(R.id.btn_next_SignUp).performClick();
        assertEquals(0, steps.getCurrentItem());
        assertEquals(signUp.getString(R.string.date_error), error(signUp, R.id.doblayout));
    }

    @Test
    public void backOnStepOneAsksBeforeLeaving() throws Exception {
        SignUpDetailActivity signUp = signUp("+919800000003");
        signUp.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(signUp.getString(R.string.txt_do_you_want_to_exit), ((TextView) ask.findViewById(R.id.tvReport)).getText().toString());
        ask.findViewById(R.id.btn_ok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        assertTrue(signUp.isFinishing());
    }

    @Test
    public void locationFixGoesToTheBackendAndNoProviderAsksForSettings() throws Exception {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SignUpDetailActivity signUp = signUp("+919800000004");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(19.07);
        fix.setLongitude(72.87);
        shadowOf(locations).simulateLocation(fix);
        // The upload happens out of step with the test, so it waits until the profile has gained
        // locationLatitude before checking the stored value, "19.07".
        Helpers.waitFor(() -> Helpers.call("/api/viewDetails", UserHelper.getToken()).getJSONObject("data").has("locationLatitude"));
        assertEquals("19.07", Helpers.call("/api/viewDetails", UserHelper.getToken()).getJSONObject("data").getString("locationLatitude"));

        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        signUp.sendLoaction();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(signUp.getString(R.string.location_setting_msg), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
    }
}
