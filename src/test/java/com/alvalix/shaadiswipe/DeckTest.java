/*
 * Robolectric tests of the swipe deck and the screens it leads to, run against the live backend
 * through Helpers. Users are seeded with completeUser under a shared group argument, and the
 * tester signs in last. The deck is read through its top card's name label and its top index, and
 * driven through the like, super-like and nope buttons via tap, which also clears the first-use
 * confirmation. Activities that Robolectric only records are built from their captured intents,
 * and results are handed back with receiveResult or Helpers.returnTo.
 */
package com.alvalix.shaadiswipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvalix.shaadiswipe.cardstackview.CardStackView;
import com.alvalix.shaadiswipe.fragment.UserListFragment2;
import com.alvalix.shaadiswipe.models.ChatListModel;
import com.alvalix.shaadiswipe.models.UserDataModel;
import com.alvalix.shaadiswipe.network.UserHelper;
import com.alvalix.shaadiswipe.support.Constants;
import com.alvalix.shaadiswipe.support.SupportedClass;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import instamojo.library.InstamojoPay;

@RunWith(StandInRunner.class)
public class DeckTest {

    @Before
    public void setUp() {
        Helpers.device();
    }

    @After
    public void closeChat() throws Exception {
        Helpers.closeChat();
    }

    static CardStackView deck(MainActivity main) {
        return main.findViewById(R.id.activity_main_card_stack_view);
    }

    static String topName(MainActivity main) {
        // Returns null until the deck has a top card, which lets callers poll on it.
        View top = deck(main).getTopView();
        return top == null ? null : ((TextView) top.findViewById(R.id.tv_userName_age)).getText().toString();
    }

    /**
     * Taps a deck button and confirms the first-use dialog when it shows.
     */
    static void tap(MainActivity main, int button) {
        main.findViewById(button).performClick();
        // The latest dialog may be an older one, so it is clicked only while still showing and
        // holding a txtLike view.
        Dialog confirm = ShadowDialog.getLatestDialog();
        if (confirm != null && confirm.isShowing() && confirm.findViewById(R.id.txtLike) != null) {
            confirm.findViewById(R.id.txtLike).performClick();
        }
    }

    @Test
    public void rightSwipeLikesTopUserAndALikeBackMakesAMatch() throws Exception {
        JSONObject meera = Helpers.completeUser("+919200000001", "Meera", "Female", "05/05/1996", "Deck");
        Helpers.completeUser("+919200000002", "Nisha", "Female", "06/06/1994", "Deck");
        JSONObject me = Helpers.signIn("+919200000003", "Arjun", "Male", "07/07/1992", "Deck");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Helpers.waitFor(() -> topName(main) != null);
        // The first user seeded is shown first; the label holds the name followed by a comma and
        // more text.
        assertTrue(topName(main).startsWith("Meera, "));

        tap(main, R.id.btnLike);
        // The like moves the deck on to the second seeded user.
        Helpers.waitFor(() -> topName(main) != null && topName(main).startsWith("Nisha"));
        String meeraToken = meera.getString("token");
        // Polls the liked user's who-liked-me list, page 0, until the like shows on the server as
        // the one entry in users1.
        Helpers.waitFor(() -> Helpers.call("/api/getWhoLikedMe", meeraToken, "phone", "+919200000001", "page", "0")
                .getJSONArray("users1").length() == 1);

        // The liked user liking back completes the match.
        Helpers.call("/api/action", meeraToken, "action", "0", "userId", me.getString("_id"));
        // The main screen opened from a match notification carrying the other user's id must start
        // MatchActivity.
        Intent fromNotification = new Intent(main, MainActivity.class)
                .putExtra(SupportedClass.KEY_OPEN_FROM, SupportedClass.KEY_OPEN_FROM_MATCH_NOTIFICATION)
                .putExtra(SupportedClass.KEY_USER_ID, meera.getJSONArray("data").getJSONObject(0).getString("_id"));
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, fromNotification).setup().get();
        Intent matchScreen = shadowOf(opened).getNextStartedActivityForResult().intent;
        assertEquals(MatchActivity.class.getName(), matchScreen.getComponent().getClassName());
        MatchActivity match = Robolectric.buildActivity(MatchActivity.class, matchScreen).setup().get();
        TextView names = match.findViewById(R.id.txtNames);
        // The names line fills in asynchronously, hence the wait before comparing the text.
        Helpers.waitFor(() -> names.getText().length() > 0);
        assertEquals("You and Meera\n have liked each other.", names.getText().toString());

        match.findViewById(R.id.btnSendMsg).performClick();
        // Send message sets the match screen's result, which is handed back to the main screen.
        // The main screen then opens the chat with the matched user as the connection user.
        shadowOf(opened).receiveResult(matchScreen, shadowOf(match).getResultCode(), shadowOf(match).getResultIntent());
        Intent chat = Helpers.waitForStart(opened, ChatActivity.class);
        assertEquals("Meera", ((ChatListModel) chat.getSerializableExtra(Constants.KEY_DATA)).getConnectionUser().getName());
    }

    @Test
    public void basicUserPastTheSuperLikesGetsTheSwipeUndoneAndTheUnpaidPlan() throws Exception {
        for (int i = 1; i <= 3; i++) {
            Helpers.completeUser("+91930000000" + i, "Star" + i, "Female", "05/05/1996", "Limit");
        }
        Helpers.signIn("+919300000009", "Kabir", "Male", "07/07/1992", "Limit");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Helpers.waitFor(() -> topName(main) != null);
        // The first two super-likes each advance the top index, to 1 and then 2; next copies i
        // because the lambda needs an effectively final value.
        for (int i = 1; i <= 2; i++) {
            int next = i;
            tap(main, R.id.btnSuperLike);
            Helpers.waitFor(() -> deck(main).getTopIndex() == next);
        }
        tap(main, R.id.btnSuperLike);
        // The third super-like goes past the basic allowance. The top index stays at 2, so the
        // swipe is undone and Star3 is back on top, and the plan dialog appears.
        Helpers.waitFor(() -> deck(main).getTopIndex() == 2 && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(topName(main).startsWith("Star3"));
        AlertDialog plans = (AlertDialog) ShadowDialog.getLatestDialog();
        plans.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Helpers.waitFor(() -> true);
        // Choosing the plan ends in the billing toast, and the user stays basic.
        assertEquals("Billing is not available", ShadowToast.getTextOfLatestToast());
        assertEquals("basic", UserHelper.getUserType());
    }

    @Test
    public void swipingPastTheFirstPageShowsEachAdmittedUserOnceInTurn() throws Exception {
        for (int i = 10; i < 25; i++) {
            // Fifteen users, Page10 to Page24, enough to go past the deck's first page.
            Helpers.completeUser("+9194300000" + i, "Page" + i, "Female", "05/05/1996", "Paging");
        }
        Helpers.signIn("+919430000099", "Varun", "Male", "07/07/1992", "Paging");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Helpers.waitFor(() -> topName(main) != null);
        for (int i = 10; i < 24; i++) {
            assertTrue(topName(main).startsWith("Page" + i + ","));
            tap(main, R.id.btnNope);
            // After nope on Page i the top index is i - 9, for example 1 after Page10, and the
            // next card must already be set.
            int swiped = i - 9;
            Helpers.waitFor(() -> deck(main).getTopIndex() == swiped && topName(main) != null);
        }
        // After fourteen nopes the last user is on top, nope is still enabled and the empty state
        // is hidden, so the later page came in with no repeats or gaps.
        assertTrue(topName(main).startsWith("Page24,"));
        assertTrue(main.findViewById(R.id.btnNope).isEnabled());
        assertEquals(View.GONE, main.findViewById(R.id.relNoResultFound).getVisibility());
    }

    @Test
    public void aProfileShowsItsDistanceAndAUserBeyondTheRangeIsNotOffered() throws Exception {
        JSONObject near = Helpers.completeUser("+919440000001", "Kiran", "Female", "05/05/1996", "Distance");
        JSONObject far = Helpers.completeUser("+919440000002", "Lata", "Female", "05/05/1996", "Distance");
        // The near user is at latitude 20.5 and the far one at 22.0, both at longitude 73.0, with
        // the tester at 20.0. Half a degree of latitude is about 55.6 km, shown as 56, while two
        // degrees is about 222 km, and the far user is not offered.
        Helpers.call("/api/editUser", near.getString("token"), "locationLatitude", "20.5", "locationLongitude", "73.0", "location", "Navsari");
        Helpers.call("/api/editUser", far.getString("token"), "locationLatitude", "22.0", "locationLongitude", "73.0", "location", "Vadodara");
        Helpers.signIn("+919440000003", "Mohan", "Male", "07/07/1992", "Distance");
        Helpers.call("/api/editUser", UserHelper.getToken(), "locationLatitude", "20.0", "locationLongitude", "73.0");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Helpers.waitFor(() -> topName(main) != null);
        assertTrue(topName(main).startsWith("Kiran, "));
        // A down and an up at the same point and time, with no move between them, count as a tap
        // on the top card and open its profile.
        long now = SystemClock.uptimeMillis();
        deck(main).onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        deck(main).onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent profileIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        // The main screen is paused and stopped, as it would be behind the profile.
        controller.pause().stop();

        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, profileIntent).setup().get();
        assertEquals("56 km away (Navsari)", ((TextView) profile.findViewById(R.id.ctvDistance)).getText().toString());
        profile.finish();
        Helpers.returnTo(controller, profileIntent, profile);
        // Once the near user is swiped away no one else is offered, so the empty state shows.
        tap(main, R.id.btnNope);
        Helpers.waitFor(() -> main.findViewById(R.id.relNoResultFound).getVisibility() == View.VISIBLE);
    }

    @Test
    public void emptySearchShowsNoResult() throws Exception {
        Helpers.signIn("+919400000001", "Dev", "Male", "07/07/1992", "Nobody");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View noResult = main.findViewById(R.id.relNoResultFound);
        // With no other users seeded under this group, the deck ends on the empty state.
        Helpers.waitFor(() -> noResult.getVisibility() == View.VISIBLE);
    }

    @Test
    public void userListPagesOnScrollingAndARowOpensThatProfile() throws Exception {
        for (int i = 10; i < 35; i++) {
            Helpers.completeUser("+9194100000" + i, "Member" + i, "Female", "05/05/1996", "List");
        }
        Helpers.signIn("+919410000099", "Raj", "Male", "07/07/1992", "List");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = null;
        // Finds the user list tab among the main screen's fragments; its recycler is copied below
        // into an effectively final local for the lambdas.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof UserListFragment2) {
                list = tab.getView().findViewById(R.id.recycler_view);
            }
        }
        RecyclerView users = list;
        // The first load shows 24 rows.
        Helpers.waitFor(() -> users.getAdapter() != null && users.getAdapter().getItemCount() == 24);
        // Scrolling to the last row and laying the list out lets the scroll reach its end, which
        // loads the next page, and the count then rises to 30.
        list.scrollToPosition(23);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        Helpers.waitFor(() -> users.getAdapter().getItemCount() == 30);

        list.scrollToPosition(0);
        // Back at the top, a fresh layout makes row 0 a child again so it can be clicked.
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        Intent profile = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries openFromUserList and the whole user model under KEY_NAME,
        // here Member10, the first user seeded.
        assertEquals("openFromUserList", profile.getStringExtra(SupportedClass.KEY_OPEN_FROM));
        assertEquals("Member10", ((UserDataModel) profile.getSerializableExtra(SupportedClass.KEY_NAME)).getName());
    }

    @Test
    public void cardPaymentFailsUnlessATestSetsOneThenThePlanIsPaid() throws Exception {
        Helpers.signIn("+919420000001", "Sameer", "Male", "07/07/1992", "Pay");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // proceedSubscription shows a dialog whose neutral button leads to the card payment
        // screen.
        main.proceedSubscription();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Helpers.waitFor(() -> true);
        Intent payScreen = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(InstaMojoActivity.class.getName(), payScreen.getComponent().getClassName());
        InstaMojoActivity pay = Robolectric.buildActivity(InstaMojoActivity.class, payScreen).setup().get();
        ((EditText) pay.findViewById(R.id.userEmaillayout).findViewById(R.id.et_view)).setText("sameer@example.com");
        // With no test response set, the payment fails with a toast starting with Failed, and the
        // screen stays open.
        pay.findViewById(R.id.tvPay).performClick();
        Helpers.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed"));
        assertFalse(pay.isFinishing());

        // A test response of Payment received makes the next pay succeed; the finally block clears
        // it so no later test pays by default.
        InstamojoPay.setTestPaymentResponse("Payment received");
        try {
            pay.findViewById(R.id.tvPay).performClick();
            Helpers.waitFor(pay::isFinishing);
        } finally {
            InstamojoPay.setTestPaymentResponse(null);
        }
        // The pay screen's result is handed back to the main screen. The user then turns plus
        // locally and, as viewDetails shows, on the server too.
        shadowOf(main).receiveResult(payScreen, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        Helpers.waitFor(() -> UserHelper.getUserType().equals("plus"));
        assertEquals("plus", Helpers.call("/api/viewDetails", UserHelper.getToken()).getJSONObject("data").getString("user_type"));
    }
}
