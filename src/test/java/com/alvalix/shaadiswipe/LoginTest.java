/*
 * Drives LoginActivity through each way in: phone through the AccountKitActivity screen, Facebook
 * through the current AccessToken, and Google through the SignInActivity picker. Each test sets a
 * static sign-in value, builds the login screen, taps a button and, where a sign-in screen is
 * started, builds it and hands its result back. It then waits for the next screen the login screen
 * starts. Where the account must already exist, it is made first on the backend through Helpers,
 * and the session left behind is read from UserHelper and DatabaseHelper.
 */
package com.alvalix.shaadiswipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alvalix.shaadiswipe.db.DatabaseHelper;
import com.alvalix.shaadiswipe.network.UserHelper;
import com.facebook.AccessToken;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.SignInActivity;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(StandInRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        Helpers.device();
    }

    /**
     * Runs after every test, passed or failed, so one test's phone number, token or account does
     * not reach the next test.
     */
    @After
    public void signOutOfTheSignInScreens() {
        AccountKitActivity.phoneNumber = null;
        AccessToken.setCurrentAccessToken(null);
        GoogleSignIn.account = null;
    }

    /**
     * Taps the phone button and hands the phone screen's answer back to the login screen.
     */
    static LoginActivity signInByPhone(String phone) throws Exception {
        // Set before any screen is built; the tests pass a real number, a blank one or null.
        AccountKitActivity.phoneNumber = phone;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnPhoneNumber).performClick();
        // The first started activity must be the phone screen, or the test fails here.
        Intent phoneScreen = shadowOf(login).getNextStartedActivity();
        assertEquals(AccountKitActivity.class.getName(), phoneScreen.getComponent().getClassName());
        // The phone screen is built from the exact intent the login screen started, and its result
        // code and intent go back to the login screen through receiveResult, as Android would
        // deliver them.
        Activity accountKit = Robolectric.buildActivity(AccountKitActivity.class, phoneScreen).setup().get();
        shadowOf(login).receiveResult(phoneScreen, shadowOf(accountKit).getResultCode(), shadowOf(accountKit).getResultIntent());
        return login;
    }

    @Test
    public void newPhoneNumberOpensSignUpWithSessionKept() throws Exception {
        LoginActivity login = signInByPhone("+919000000001");
        // The sign-in reply arrives from the HTTP client's thread, so the test polls until the
        // login screen has started something.
        Helpers.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(SignUpDetailActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Although the profile is unfinished, the session, the local user record and the local
        // settings row are already in place for the sign-up screen.
        assertTrue(UserHelper.isRegistered());
        assertFalse(UserHelper.getToken().isEmpty());
        assertEquals("basic", UserHelper.getUserType());
        assertNotNull(new DatabaseHelper(login).getUpdatedRecords(UserHelper.getUserId()));
        assertNotNull(new DatabaseHelper(login).getUserSetting(UserHelper.getUserId()));
    }

    @Test
    public void knownNumberWithCompleteProfileOpensMain() throws Exception {
        // The same number is first given a finished profile on the backend, so signing in with it
        // finds a known, complete user.
        Helpers.completeUser("+919000000002", "Asha", "Female", "01/02/1995", "Login");
        LoginActivity login = signInByPhone("+919000000002");
        Helpers.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedSignInShowsMessageAndStays() throws Exception {
        // A single space as the number; the login screen must show this message, start nothing and
        // stay open.
        LoginActivity login = signInByPhone(" ");
        Helpers.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Please give a phone number, email or account", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        // With every request refused, a real number also leaves the screen in place once its toast
        // shows and its progress view is hidden; the reset stops the earlier toast from satisfying
        // the wait.
        Helpers.withoutReplies(() -> {
            ShadowToast.reset();
            LoginActivity offline = signInByPhone("+919000000009");
            Helpers.waitFor(() -> ShadowToast.getLatestToast() != null
                    && offline.findViewById(R.id.linProgressView).getVisibility() == View.GONE);
            assertNull(shadowOf(offline).getNextStartedActivity());
        });
    }

    @Test
    public void cancelledPhoneScreenStaysOnLogin() throws Exception {
        LoginActivity login = signInByPhone(null);
        // A null number; one looper round lets anything posted by the result run before the
        // checks.
        Helpers.waitFor(() -> true);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(UserHelper.isRegistered());
    }

    @Test
    public void facebookSignInOfACompleteProfileKeepsItsSettingsAndOpensMain() throws Exception {
        // The account is made on the backend first with its own settings, so the check below
        // proves that login copies the backend's age range "24 - 32" into the local row rather
        // than keeping a default.
        JSONObject first = Helpers.call("/signin", null, "accessToken", "fb-token-7");
        String token = first.getString("token");
        Helpers.call("/api/editUser", token, "name", "Farah", "gender", "Female", "familyValues", "Liberal", "hobbies", "Art");
        Helpers.call("/api/settings", token, "ageRange", "24 - 32", "showMe", "male");
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-7",
                new JSONObject().put("id", "1007").put("name", "Farah").put("email", "farah@example.com")));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnFacebook).performClick();
        // waitForStart passes over any screens started before MainActivity.
        Helpers.waitForStart(login, MainActivity.class);
        assertEquals("24 - 32", new DatabaseHelper(login).getUserSetting(UserHelper.getUserId()).getAgeRange());
    }

    @Test
    public void googleSignInOfANewAccountOpensSignUp() throws Exception {
        // An email the backend does not know yet, so the account is new.
        GoogleSignIn.account = new GoogleSignInAccount("new.person@example.com");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.sign_in_button).performClick();
        Intent picker = shadowOf(login).getNextStartedActivity();
        // As with the phone screen, the picker is built from the started intent and its result is
        // handed back to the login screen.
        Activity google = Robolectric.buildActivity(SignInActivity.class, picker).setup().get();
        shadowOf(login).receiveResult(picker, shadowOf(google).getResultCode(), shadowOf(google).getResultIntent());
        Helpers.waitForStart(login, SignUpDetailActivity.class);
        assertTrue(UserHelper.isRegistered());
    }
}
