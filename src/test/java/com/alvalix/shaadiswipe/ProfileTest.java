/*
 * Checks the profile, settings, edit-info and match screens against the backend. Each test signs
 * in a fresh user through Helpers.signIn with its own phone number and religion, makes any other
 * user with Helpers.completeUser, acts on the screens, and reads the outcome both from the screens
 * and by calling the backend directly. The static helpers build steps several tests share: opening
 * a profile as if from a card, choosing report or block with a reason, picking a gallery photo
 * into a slot, and reading the backend's photo list. Every test starts with Helpers.device and
 * ends by closing the chat socket.
 */
package com.alvalix.shaadiswipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalix.shaadiswipe.custom.PredicateLayout;
import com.alvalix.shaadiswipe.db.DatabaseHelper;
import com.alvalix.shaadiswipe.models.UserDataModel;
import com.alvalix.shaadiswipe.network.ResponseParser;
import com.alvalix.shaadiswipe.network.UserHelper;
import com.alvalix.shaadiswipe.other.RangeSeekBar;
import com.alvalix.shaadiswipe.support.SupportedClass;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(StandInRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        Helpers.device();
    }

    @After
    public void closeChat() throws Exception {
        // Runs after every test, failed ones included, so a socket opened by one test's screens is
        // never still open when the next test starts.
        Helpers.closeChat();
    }

    static void clickRow(RecyclerView list, int row) {
        // A RecyclerView has no child views until it is measured and laid out; 480 by 800 gives
        // room for the rows, and since the list is unscrolled, child index row is also adapter
        // position row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(row).performClick();
    }

    static UserProfileActivity openFromCard(JSONObject user) throws Exception {
        // The user is wrapped as {"data": user}, the same shape as the details reply that signIn
        // parses.
        JSONObject reply = new JSONObject().put("data", user);
        // The parsed model travels in the KEY_NAME extra, with KEY_OPEN_FROM marking a card as the
        // source.
        Intent intent = new Intent().putExtra(SupportedClass.KEY_OPEN_FROM, SupportedClass.KEY_OPEN_FROM_CARD)
                .putExtra(SupportedClass.KEY_NAME, ResponseParser.parseUserdata(reply));
        return Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
    }

    static ListView findList(View view) {
        // Depth-first search that returns the first ListView under the view, or null when there is
        // none; the popup's list is found this way rather than by id.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Picks an entry (0 report, 1 block) of the profile's option menu, then the first reason.
     */
    static void chooseFromProfileMenu(UserProfileActivity profile, int item) {
        profile.findViewById(R.id.ivOptionProfile).performClick();
        // Idling the main looper lets the popup show before it is fetched as the latest one.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView entries = findList(popup.getContentView());
        // Laid out so the entries exist as child views; position and id are both passed as item.
        entries.measure(0, 0);
        entries.layout(0, 0, 480, 800);
        entries.performItemClick(entries.getChildAt(item), item, item);
        // Row index 1 of the reason list in the report dialog is tapped.
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_report), 1);
    }

    /**
     * Taps an empty photo slot of a profile form and picks a new picture from the gallery for it.
     */
    static void pickPhoto(Activity edit, int slot) throws Exception {
        edit.findViewById(slot).performClick();
        // Idling lets the source dialog show; entry 1 of its list, built through the adapter at
        // position 1, is then clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView sources = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        sources.performItemClick(sources.getAdapter().getView(1, null, sources), 1, 1);
        // The gallery request is taken from the started-for-result queue, so its intent can be
        // matched when the result comes back.
        Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The picture is a 4 by 4 PNG written into the cache dir under one fixed name, so each
        // pick overwrites the last file.
        File picked = new File(edit.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the file as if the gallery returned it with RESULT_OK.
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    static JSONArray photosOnTheBackend() throws Exception {
        // Reads the signed-in user's current imgData straight from the backend, not from the
        // screen or the local record.
        return Helpers.call("/api/viewDetails", UserHelper.getToken()).getJSONObject("data").getJSONArray("imgData");
    }

    @Test
    public void profileTabShowsStoredUserAndPlusOnlyForBasic() throws Exception {
        // signIn leaves the user type "basic", so both Plus offers must show.
        Helpers.signIn("+919700000001", "Sunil", "Male", "07/07/1992", "Tab");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(((TextView) main.findViewById(R.id.tv_profile_name_age)).getText().toString().startsWith("Sunil"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_get_shaadiswipe_plus).getVisibility());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.cardBtnPlus).getVisibility());

        // After the switch to "plus", new screens are built, and only those are checked: both hide
        // the offers.
        UserHelper.setUserType("plus");
        MainActivity paid = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, paid.findViewById(R.id.tv_get_shaadiswipe_plus).getVisibility());
        SettingActivity paidSettings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, paidSettings.findViewById(R.id.cardBtnPlus).getVisibility());
    }

    @Test
    public void cardProfileShowsFieldsAndLanguagesAndReportReachesTheBackend() throws Exception {
        JSONObject lata = Helpers.completeUser("+919700000002", "Lata", "Female", "05/05/1996", "Report");
        // The other user exists only on the backend; the signed-in user then fetches that user's
        // current record, as a card would carry it.
        JSONObject me = Helpers.signIn("+919700000003", "Mohan", "Male", "07/07/1992", "Report");
        // data[0]._id of the sign-in reply is the other user's id.
        String lataId = lata.getJSONArray("data").getJSONObject(0).getString("_id");
        JSONObject lataNow = Helpers.call("/api/admin/userById/" + lataId, me.getString("token")).getJSONObject("data");
        UserProfileActivity profile = openFromCard(lataNow);
        assertTrue(((TextView) profile.findViewById(R.id.tv_userName_age)).getText().toString().startsWith("Lata, "));
        assertEquals("Report", ((TextView) profile.findViewById(R.id.ctv_religion)).getText().toString());
        PredicateLayout languages = profile.findViewById(R.id.predLayout);
        // completeUser sends "Hindi, English" as the languages, so two language entries are laid
        // out.
        assertEquals(2, languages.getChildCount());

        chooseFromProfileMenu(profile, 0);
        // Reporting finishes the profile with RESULT_OK once the backend has answered.
        Helpers.waitFor(profile::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        JSONArray reports = Helpers.call("/api/admin/createreport", me.getString("token")).getJSONArray("data");
        // The last entry of the reports list is taken as this report.
        JSONObject last = reports.getJSONObject(reports.length() - 1);
        assertEquals(lataId, last.getString("receiver"));
        assertEquals("Inappropriate messages", last.getString("reason"));
    }

    @Test
    public void blockReachesTheBackendAndHidesTheUser() throws Exception {
        JSONObject uma = Helpers.completeUser("+919700000004", "Uma", "Female", "05/05/1996", "Block");
        JSONObject me = Helpers.signIn("+919700000005", "Hari", "Male", "07/07/1992", "Block");
        String umaId = uma.getJSONArray("data").getJSONObject(0).getString("_id");
        UserProfileActivity profile = openFromCard(Helpers.call("/api/admin/userById/" + umaId, me.getString("token")).getJSONObject("data"));
        chooseFromProfileMenu(profile, 1);
        Helpers.waitFor(profile::isFinishing);
        // The religion "Block" has only this test's two users, so after the block the signed-in
        // user's search must answer with status 0.
        assertEquals(0, Helpers.call("/api/search", me.getString("token"), "page", "1").getInt("status"));
    }

    @Test
    public void photoAddedAndDeletedInEditInfoChangeBackendAndLocalRecord() throws Exception {
        JSONObject me = Helpers.signIn("+919700000006", "Neha", "Female", "05/05/1996", "Photos");
        String firstPhoto = me.getJSONArray("imgData").getJSONObject(0).getString("_id");
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class).setup().get();

        pickPhoto(edit, R.id.imgEditLeft1);
        // The pick uploads a photo, and the screen's list reaching two entries means the upload
        // reply has been handled.
        Helpers.waitFor(() -> edit.imageModels.size() == 2);
        assertEquals(2, photosOnTheBackend().length());
        assertEquals(2, new DatabaseHelper(edit).getUpdatedRecords(UserHelper.getUserId()).getImgDataList().size());

        // The middle slot holds the photo the user signed in with, so tapping it deletes that
        // photo.
        edit.findViewById(R.id.imgEditMid).performClick();
        Helpers.waitFor(() -> Helpers.call("/api/viewDetails", UserHelper.getToken()).getJSONObject("data").getJSONArray("imgData").length() == 1);
        // The local record is updated separately from the backend, so it is awaited until its only
        // photo is no longer the first one.
        Helpers.waitFor(() -> !new DatabaseHelper(edit).getUpdatedRecords(UserHelper.getUserId()).getImgDataList().get(0).get_id().equals(firstPhoto));
        UserDataModel local = new DatabaseHelper(edit).getUpdatedRecords(UserHelper.getUserId());
        assertEquals(1, local.getImgDataList().size());
    }

    @Test
    public void aPickForAFarSlotAfterACancelledMidPickKeepsTheOnlyPhotoAndItsDeleteRemovesTheNewOne() throws Exception {
        JSONObject me = Helpers.signIn("+919700000012", "Devi", "Female", "05/05/1996", "FarSlot");
        String firstPhoto = me.getJSONArray("imgData").getJSONObject(0).getString("_id");
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        // Tapping the occupied middle slot opens a dialog, which is cancelled; idling before and
        // after lets it show and then close.
        edit.findViewById(R.id.imgEditMid).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        pickPhoto(edit, R.id.imgEditLeft2);
        Helpers.waitFor(() -> edit.imageModels.size() == 2);
        // Half a second of real time lets any request still in flight from the pick reach the
        // backend before the count is checked.
        long settled = System.currentTimeMillis() + 500;
        Helpers.waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(2, photosOnTheBackend().length());

        // The new photo sits in the slot it was picked for, so tapping that slot deletes it, and
        // the first photo must remain.
        edit.findViewById(R.id.imgEditLeft2).performClick();
        Helpers.waitFor(() -> edit.imageModels.size() == 1);
        assertEquals(firstPhoto, photosOnTheBackend().getJSONObject(0).getString("_id"));
    }

    @Test
    public void twoDeletesInFlightEachRemoveTheirOwnPhoto() throws Exception {
        JSONObject me = Helpers.signIn("+919700000013", "Arun", "Male", "07/07/1992", "TwoDeletes");
        String firstPhoto = me.getJSONArray("imgData").getJSONObject(0).getString("_id");
        // Two more uploads make three photos; the local record is rewritten from the backend, so
        // the edit screen opens with all three.
        Helpers.call("/api/uploadPhoto", UserHelper.getToken(), "file", Helpers.PHOTO);
        Helpers.call("/api/uploadPhoto", UserHelper.getToken(), "file", Helpers.PHOTO);
        new DatabaseHelper(RuntimeEnvironment.getApplication()).updateRecord(
                ResponseParser.parseUserdata(Helpers.call("/api/viewDetails", UserHelper.getToken())));
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        edit.findViewById(R.id.imgEditLeft1).performClick();
        // The second delete goes out once the first has reached the backend, while its reply still
        // waits for the main thread: the shared HTTP client can't run two requests at once safely.
        for (int i = 0; i < 1500 && photosOnTheBackend().length() == 3; i++) {
            Thread.sleep(10);
        }
        // The loop above polls up to 1500 times at 10 ms, about 15 s, while the backend still has
        // three photos; these 200 ms come before the second tap.
        Thread.sleep(200);
        edit.findViewById(R.id.imgEditRight1).performClick();
        // After both deletes, one photo is left on the backend and on screen, and it must be the
        // first one in the screen's list and in the local record alike.
        Helpers.waitFor(() -> photosOnTheBackend().length() == 1 && edit.imageModels.size() == 1);
        assertEquals(firstPhoto, edit.imageModels.get(0).get_id());
        assertEquals(firstPhoto, new DatabaseHelper(edit).getUpdatedRecords(UserHelper.getUserId()).getImgDataList().get(0).get_id());
    }

    @Test
    public void reportBlockSettingsPhotoDeleteMatchAndALinkedProfileThatGetNoReplyStopWaitingAndSaySo() throws Exception {
        JSONObject devi = Helpers.completeUser("+919700000014", "Devi", "Female", "05/05/1996", "NoReply");
        JSONObject me = Helpers.signIn("+919700000015", "Arun", "Male", "07/07/1992", "NoReply");
        String deviId = devi.getJSONArray("data").getJSONObject(0).getString("_id");
        JSONObject deviNow = Helpers.call("/api/admin/userById/" + deviId, me.getString("token")).getJSONObject("data");
        // Built before requests are refused, so its opening loads get their replies.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A second photo, copied into the local record, so the edit screen built next shows two
        // and one of them can be deleted.
        Helpers.call("/api/uploadPhoto", UserHelper.getToken(), "file", Helpers.PHOTO);
        new DatabaseHelper(RuntimeEnvironment.getApplication()).updateRecord(
                ResponseParser.parseUserdata(Helpers.call("/api/viewDetails", UserHelper.getToken())));
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        Helpers.withoutReplies(() -> {
            // Item 0 reports and item 1 blocks, each on a new profile screen, and each must end
            // with a toast and its progress bar hidden; the reset keeps an earlier toast from
            // satisfying the wait.
            for (int item = 0; item < 2; item++) {
                UserProfileActivity profile = openFromCard(deviNow);
                ShadowToast.reset();
                chooseFromProfileMenu(profile, item);
                View progress = profile.findViewById(R.id.progressbar);
                Helpers.waitFor(() -> ShadowToast.getLatestToast() != null && progress.getVisibility() == View.GONE);
            }

            ShadowToast.reset();
            settings.findViewById(R.id.ivSaveData).performClick();
            View progress = settings.findViewById(R.id.progressbar);
            Helpers.waitFor(() -> ShadowToast.getLatestToast() != null && progress.getVisibility() == View.GONE);
            // A save that gets no reply leaves the settings screen open.
            assertFalse(settings.isFinishing());

            ShadowToast.reset();
            edit.findViewById(R.id.imgEditLeft1).performClick();
            Helpers.waitFor(() -> ShadowToast.getLatestToast() != null && edit.findViewById(R.id.progressbar).getVisibility() == View.GONE);
            // A delete that gets no reply keeps both photos on screen.
            assertEquals(2, edit.imageModels.size());

            ShadowToast.reset();
            // Built inside the step, so the match screen's own load meets no reply.
            MatchActivity match = Robolectric.buildActivity(MatchActivity.class).setup().get();
            Helpers.waitFor(() -> ShadowToast.getLatestToast() != null && match.findViewById(R.id.progressbar).getVisibility() == View.GONE);

            ShadowToast.reset();
            // A profile opened by user id from an app link loads over the network; with no reply,
            // a toast must show and the latest dialog must no longer be showing.
            Intent link = new Intent().putExtra(SupportedClass.KEY_OPEN_FROM, SupportedClass.KEY_OPEN_FROM_APP_LINKINIG)
                    .putExtra(SupportedClass.KEY_USER_ID, deviId);
            Robolectric.buildActivity(UserProfileActivity.class, link).setup();
            Helpers.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        });
    }

    @Test
    public void promoPagerStopsSlidingOnceTheMainScreenIsGone() throws Exception {
        Helpers.signIn("+919700000016", "Lata", "Female", "05/05/1996", "Promo");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager promo = main.get().findViewById(R.id.viewPagerProfile);
        // The screen is paused, stopped and destroyed at once, and the page shown at that moment
        // is recorded.
        main.pause().stop().destroy();
        int shown = promo.getCurrentItem();
        // Waits 3.5 s of real time, while waitFor moves the looper clock 50 ms per round, well
        // past 3.5 s, so any slide timer still posted would come due and change the page.
        long end = System.currentTimeMillis() + 3500;
        Helpers.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(shown, promo.getCurrentItem());
    }

    @Test
    public void savedAgeRangeIsSentAndKept() throws Exception {
        Helpers.signIn("+919700000007", "Anil", "Male", "07/07/1992", "Settings");
        // visible() attaches the views, so the seek bar has the width and height the touch
        // coordinates use.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().visible().get();
        RangeSeekBar age = settings.findViewById(R.id.sbAge);
        long now = SystemClock.uptimeMillis();
        float y = age.getHeight() / 2f;
        // A down at the left edge, a move to 10% of the width and an up, all with the same time
        // stamp, drag the range so that it no longer starts at 18.
        age.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, y, 0));
        age.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, age.getWidth() * 0.1f, y, 0));
        age.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, age.getWidth() * 0.1f, y, 0));
        String range = ((TextView) settings.findViewById(R.id.ctv_range)).getText().toString();
        assertFalse(range.startsWith("18 - "));
        settings.findViewById(R.id.ivSaveData).performClick();
        // Saving finishes the screen once the backend answers; the shown text must then match both
        // the backend's stored age range and the local row.
        Helpers.waitFor(settings::isFinishing);
        assertEquals(range, Helpers.call("/api/getsettings", UserHelper.getToken()).getJSONObject("data").getString("ageRange"));
        assertEquals(range, new DatabaseHelper(settings).getUserSetting(UserHelper.getUserId()).getAgeRange());
    }

    @Test
    public void logoutClearsSessionAndOpensLogin() throws Exception {
        Helpers.signIn("+919700000008", "Gita", "Female", "05/05/1996", "Logout");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ctv_logout_account).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_ok).performClick();
        // These checks run without waiting, so the login start and the cleared session follow
        // directly from the tap; the token becomes an empty string, not null.
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserHelper.isRegistered());
        assertEquals("", UserHelper.getToken());
    }

    @Test
    public void ownProfileEditIsSavedAndTheProfileRefreshes() throws Exception {
        Helpers.signIn("+919700000009", "Kamal", "Male", "07/07/1992", "Edit");
        // Built with no extras, as the signed-in user's own profile.
        UserProfileActivity own = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        own.findViewById(R.id.fb_editProfile).performClick();
        Intent editIntent = shadowOf(own).getNextStartedActivityForResult().intent;
        // The edit screen is built from the intent the profile started for a result, so it edits
        // the same user.
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.et_edit_profession)).setText("Architect");
        edit.findViewById(R.id.ivSaveData).performClick();
        Helpers.waitFor(edit::isFinishing);
        assertEquals("Architect", Helpers.call("/api/viewDetails", UserHelper.getToken()).getJSONObject("data").getString("profession"));

        // RESULT_OK with no data is handed back, and the profile's profession field is awaited
        // until it shows the saved value.
        shadowOf(own).receiveResult(editIntent, Activity.RESULT_OK, null);
        TextView profession = own.findViewById(R.id.ctv_profession);
        Helpers.waitFor(() -> profession.getText().toString().equals("Architect"));
    }

    @Test
    public void deactivateDeletesTheAccountAndOpensLogin() throws Exception {
        Helpers.signIn("+919700000010", "Rekha", "Female", "05/05/1996", "Deactivate");
        // The token is kept before deactivating, because sign-out clears it in UserHelper; it is
        // used afterwards to ask the backend for the deleted account, which must answer status 0.
        String token = UserHelper.getToken();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ctv_deactivate_account).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Helpers.waitForStart(settings, LoginActivity.class);
        assertFalse(UserHelper.isRegistered());
        assertEquals(0, Helpers.call("/api/viewDetails", token).getInt("status"));
    }

    @Test
    public void legalPageOpensItsLinkAndContactUsOpens() throws Exception {
        Helpers.signIn("+919700000011", "Omar", "Male", "07/07/1992", "Legal");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The click handlers are called directly with a null view.
        settings.privacyPolicy(null);
        Intent page = shadowOf(settings).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        // The web screen must load the privacy policy link string resource.
        assertEquals(web.getString(R.string.txt_privacy_policy_link), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        settings.onClickContactUs(null);
        Intent contact = shadowOf(settings).getNextStartedActivity();
        // The contact screen is only built and set up, and passes as long as that does not throw.
        Robolectric.buildActivity(ContactUsActivity.class, contact).setup();
    }
}
