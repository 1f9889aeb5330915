/*
 * Robolectric tests of chatting, unmatching, unread marks and the like screens, run against a live
 * backend reached through Helpers.call and a socket.io server whose address comes from the
 * shaadiswipe.chat system property. Each test signs users in through Helpers and links them with
 * /api/action calls. It then drives activities built by Robolectric and polls with Helpers.waitFor
 * until the screens or the server catch up. Robolectric only records the activities the app
 * starts, so tests take the intent with getNextStartedActivityForResult and build the target
 * themselves.
 */
package com.alvalix.shaadiswipe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvalix.shaadiswipe.fragment.ChatFragment;
import com.alvalix.shaadiswipe.fragment.ShaadiSwipeCardStackFragment;
import com.alvalix.shaadiswipe.fragment.UserListFragment2;
import com.alvalix.shaadiswipe.network.UserHelper;
import com.android.vending.billing.IabHelper;
import com.freshchat.consumer.sdk.beans.Article;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.socket.client.IO;
import io.socket.client.Socket;

@RunWith(StandInRunner.class)
public class ChatTest {

    @Before
    public void setUp() {
        Helpers.device();
    }

    @After
    public void closeChat() throws Exception {
        Helpers.closeChat();
    }

    @After
    public void noPurchase() {
        // Clears any purchase token a test set, so it does not carry over into a later test's
        // upgrade flow.
        IabHelper.setTestPurchaseToken(null);
    }

    /**
     * Makes a partner and the signed-in user like each other; returns the partner's sign-in reply.
     */
    static JSONObject matchedPartner(String phone, String myPhone, String group) throws Exception {
        // The partner is created first and the user signs in last, and the second like below is
        // sent with UserHelper's token, so the test relies on that token being the signed-in
        // user's.
        JSONObject partner = Helpers.completeUser(phone, "Priya", "Female", "05/05/1996", group);
        JSONObject me = Helpers.signIn(myPhone, "Rahul", "Male", "07/07/1992", group);
        // Action 0 is sent both ways. The two replies differ in shape: the signed-in user's id is
        // read at the top level, while the partner's sits in data[0].
        Helpers.call("/api/action", partner.getString("token"), "action", "0", "userId", me.getString("_id"));
        Helpers.call("/api/action", UserHelper.getToken(), "action", "0",
                "userId", partner.getJSONArray("data").getJSONObject(0).getString("_id"));
        return partner;
    }

    static RecyclerView connections(MainActivity main) {
        // Scoping the search to swipeToRefresh picks the connections list rather than the user
        // list tab's recycler_view.
        return main.findViewById(R.id.swipeToRefresh).findViewById(R.id.recycler_view);
    }

    @Test
    public void messagesGoBothWaysAndStayInTheHistoryAndUnmatchEndsTheConnection() throws Exception {
        JSONObject partner = matchedPartner("+919500000001", "+919500000002", "Chat");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = connections(main);
        // The adapter can still be null while the first load is pending, so the poll checks for it
        // before counting the one connection.
        Helpers.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        ProfileTest.clickRow(list, 0);
        // The chat screen is not launched for real; its intent is taken from the shadow, and the
        // activity is built by hand below.
        Intent chatIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ChatActivity.class.getName(), chatIntent.getComponent().getClassName());

        // A second socket.io client acts as the partner against the same chat server the app uses.
        Socket partnerSocket = IO.socket(System.getProperty("shaadiswipe.chat"));
        List<String> partnerReceived = new ArrayList<>();
        String connectionId = Helpers.call("/api/getConnection", partner.getString("token"))
                .getJSONArray("data").getJSONObject(0).getString("_id");
        String partnerId = partner.getJSONArray("data").getJSONObject(0).getString("_id");
        // The listener is registered before connect, so no new_message event can arrive
        // unobserved; it keeps only each message's text.
        partnerSocket.on("new_message", args -> partnerReceived.add(((JSONObject) args[0]).optString("message")));
        // Declared outside the try so the count can still be checked after the partner socket is
        // closed.
        RecyclerView messages;
        try {
            partnerSocket.connect();
            // add_user is emitted with the partner's id and this connection's id before any
            // message is exchanged.
            partnerSocket.emit("add_user", new JSONObject().put("UserId", partnerId).put("connectionId", connectionId));

            ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
            messages = chat.findViewById(R.id.recycler_chat);
            Socket app = MainApplication.getInstance().getSocket();
            // Both sockets must be connected before the partner sends, so the app is listening
            // when the first message goes out.
            Helpers.waitFor(() -> partnerSocket.connected() && app.connected());
            // The receiver id is the signed-in user's, taken from UserHelper.
            partnerSocket.emit("send_message", new JSONObject().put("connectionId", connectionId).put("sender", partnerId)
                    .put("recever", UserHelper.getUserId()).put("message", "Namaste!").put("messageType", "text"));
            // One item means the partner's message arrived through the app's socket.
            Helpers.waitFor(() -> messages.getAdapter().getItemCount() == 1);
            ((EditText) chat.findViewById(R.id.etMessage)).setText("Hello Priya");
            chat.findViewById(R.id.btnSend).performClick();
            // The app's send is confirmed from the partner's side, by its listener catching the
            // text.
            Helpers.waitFor(() -> partnerReceived.contains("Hello Priya"));
        } finally {
            // Closing the socket in finally keeps the partner connection from outliving a failed
            // wait.
            partnerSocket.disconnect();
        }
        // Two items: the message received plus the one the app sent.
        assertEquals(2, messages.getAdapter().getItemCount());

        // A second chat screen built from the same intent must load both messages from stored
        // history, not from the first screen's memory.
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        RecyclerView history = again.findViewById(R.id.recycler_chat);
        Helpers.waitFor(() -> history.getAdapter().getItemCount() == 2);

        again.findViewById(R.id.ivUnmatch).performClick();
        // Unmatch opens a dialog with a recycler_report list, and picking its first row confirms
        // the unmatch.
        ProfileTest.clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_report), 0);
        Helpers.waitFor(() -> again.isFinishing());
        // RESULT_OK is returned to the caller, and the partner's connection list on the server is
        // then empty.
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals(0, Helpers.call("/api/getConnection", partner.getString("token")).getJSONArray("data").length());
    }

    @Test
    public void unmatchInAChatOpenedFromTheChatsTabLeavesTheTabWithTheOtherConnection() throws Exception {
        // Here the user signs in first, and each second like in the loop is sent with UserHelper's
        // token after a completeUser call, so the test relies on that token staying the signed-in
        // user's.
        JSONObject me = Helpers.signIn("+919510000003", "Rohan", "Male", "07/07/1992", "Unmatch");
        for (String phone : new String[]{"+919510000001", "+919510000002"}) {
            JSONObject partner = Helpers.completeUser(phone, "Priya", "Female", "05/05/1996", "Unmatch");
            Helpers.call("/api/action", partner.getString("token"), "action", "0", "userId", me.getString("_id"));
            Helpers.call("/api/action", UserHelper.getToken(), "action", "0",
                    "userId", partner.getJSONArray("data").getJSONObject(0).getString("_id"));
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = connections(main.get());
        // Both partners matched, so the chats tab lists two connections.
        Helpers.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        ProfileTest.clickRow(list, 0);
        Intent chatIntent = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        // Pausing and stopping the main screen mirrors it going to the background while the chat
        // is open.
        main.pause().stop();

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        chat.findViewById(R.id.ivUnmatch).performClick();
        ProfileTest.clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_report), 0);
        Helpers.waitFor(chat::isFinishing);
        // Once the main screen is back through Helpers.returnTo, the tab must drop to the one
        // connection left.
        Helpers.returnTo(main, chatIntent, chat);
        Helpers.waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void messagesReadInTheHistoryClearTheUnreadMarkInTheChatsTab() throws Exception {
        JSONObject partner = matchedPartner("+919520000001", "+919520000002", "Unread");
        String connectionId = Helpers.call("/api/getConnection", UserHelper.getToken())
                .getJSONArray("data").getJSONObject(0).getString("_id");
        Socket partnerSocket = IO.socket(System.getProperty("shaadiswipe.chat"));
        try {
            partnerSocket.connect();
            // No add_user is emitted here; the message carries only the connection, the sender and
            // the text.
            partnerSocket.emit("send_message", new JSONObject().put("connectionId", connectionId)
                    .put("sender", partner.getJSONArray("data").getJSONObject(0).getString("_id")).put("message", "Are you there?"));
            // Polls the server until the connection carries a lastMsg, so the message is stored
            // before the app loads the list.
            Helpers.waitFor(() -> Helpers.call("/api/getConnection", UserHelper.getToken()).getJSONArray("data").getJSONObject(0).has("lastMsg"));
        } finally {
            partnerSocket.disconnect();
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = connections(main.get());
        Helpers.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        ProfileTest.clickRow(list, 0);
        // The dot still shows right after the row is tapped; it clears only once the chat has been
        // read.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.notifierDot).getVisibility());
        Intent chatIntent = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        main.pause().stop();

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        // Opening the chat must mark the last message read on the server, with is_read set to 1.
        Helpers.waitFor(() -> Helpers.call("/api/getConnection", UserHelper.getToken()).getJSONArray("data")
                .getJSONObject(0).getJSONObject("lastMsg").getInt("is_read") == 1);
        chat.finish();
        Helpers.returnTo(main, chatIntent, chat);
        Helpers.waitFor(() -> {
            // Robolectric does not lay views out by itself, so each poll measures and lays out the
            // list before reading its only row.
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            return list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.notifierDot).getVisibility() == View.GONE;
        });
    }

    @Test
    public void basicUserSeesTheUpgradeWallAndAPurchaseShowsWhoLiked() throws Exception {
        JSONObject admirer = Helpers.completeUser("+919600000001", "Kavya", "Female", "05/05/1996", "Liked");
        // The admirer likes the signed-in user, but a basic user sees only the upgrade layout.
        JSONObject me = Helpers.signIn("+919600000002", "Vikram", "Male", "07/07/1992", "Liked");
        Helpers.call("/api/action", admirer.getString("token"), "action", "0", "userId", me.getString("_id"));
        WhoLikeMeActivity likes = Robolectric.buildActivity(WhoLikeMeActivity.class).setup().get();
        assertEquals(View.VISIBLE, likes.findViewById(R.id.layout_show_upgrade_user).getVisibility());

        // With a test purchase token set, confirming the plan dialog completes a purchase. The
        // liked grid then loads the one admirer and the wall hides.
        IabHelper.setTestPurchaseToken("test-purchase");
        likes.findViewById(R.id.tvUpgrader).performClick();
        AlertDialog plans = (AlertDialog) ShadowDialog.getLatestDialog();
        plans.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView grid = likes.findViewById(R.id.recycler_view_liked);
        Helpers.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, likes.findViewById(R.id.layout_show_upgrade_user).getVisibility());
        // The local user type switches from basic to plus.
        assertEquals("plus", UserHelper.getUserType());
    }

    @Test
    public void aPlanRefreshEmptiesTheLikeGridsBeforeTheyReloadSoScrollingMeanwhileIsSafe() throws Exception {
        JSONObject me = Helpers.signIn("+919600000004", "Anand", "Male", "07/07/1992", "Refresh");
        // Twelve fans, i from 10 to 21. Even i send action 0 and odd i action 2, six of each,
        // which is the six that both screens expect.
        for (int i = 10; i < 22; i++) {
            JSONObject fan = Helpers.completeUser("+9196000001" + i, "Fan" + i, "Female", "05/05/1996", "Refresh");
            Helpers.call("/api/action", fan.getString("token"), "action", i % 2 == 0 ? "0" : "2", "userId", me.getString("_id"));
        }
        // The user type is set to plus locally so the grids load instead of the upgrade wall.
        UserHelper.setUserType("plus");
        for (Class<? extends Activity> screen : Arrays.asList(WhoLikeMeActivity.class, WhoSuperLikeMeActivity.class)) {
            ActivityController<? extends Activity> likes = Robolectric.buildActivity(screen).setup();
            RecyclerView grid = likes.get().findViewById(R.id.recycler_view_liked);
            Helpers.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 6);
            grid.measure(0, 0);
            // The 480 by 400 layout gives the grid a viewport. The next statement fires the public
            // refreshPlans receiver directly through reflection, since getField sees only public
            // fields.
            grid.layout(0, 0, 480, 400);
            ((BroadcastReceiver) screen.getField("refreshPlans").get(likes.get())).onReceive(likes.get(), new Intent("REFRESHPLAN"));
            // Scrolling right after the refresh, while the grid is emptied and reloading, must not
            // fail, and the grid must settle back on six.
            grid.scrollBy(0, 300);
            Helpers.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 6);
            likes.pause();
        }
    }

    @Test
    public void likesChatsDeckAndPeopleThatGetNoReplyStopTheProgressAndShowTheirEmptyState() throws Exception {
        Helpers.signIn("+919600000003", "Meera", "Female", "05/05/1996", "NoReplyLists");
        UserHelper.setUserType("plus");
        // Inside Helpers.withoutReplies the screens' loads get no answer, so each must still hide
        // its progress view and show its empty state.
        Helpers.withoutReplies(() -> {
            for (Class<? extends Activity> screen : Arrays.asList(WhoLikeMeActivity.class, WhoSuperLikeMeActivity.class)) {
                Activity likes = Robolectric.buildActivity(screen).setup().get();
                Helpers.waitFor(() -> likes.findViewById(R.id.progressBar).getVisibility() == View.GONE
                        && likes.findViewById(R.id.ctv_no_like).getVisibility() == View.VISIBLE);
            }
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Walks the main screen's fragments. The chats and user list tabs share the same
            // progress and empty-view ids, while the card deck has its own.
            for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                if (tab instanceof ChatFragment || tab instanceof UserListFragment2) {
                    View view = tab.getView();
                    Helpers.waitFor(() -> view.findViewById(R.id.progressbar).getVisibility() == View.GONE
                            && view.findViewById(R.id.layNoRecord).getVisibility() == View.VISIBLE);
                }
                if (tab instanceof ShaadiSwipeCardStackFragment) {
                    View view = tab.getView();
                    Helpers.waitFor(() -> view.findViewById(R.id.relPulsatorSearching).getVisibility() == View.GONE
                            && view.findViewById(R.id.relNoResultFound).getVisibility() == View.VISIBLE);
                }
            }
        });
    }

    @Test
    public void articleAdapterListsTitlesAndNothingForNoList() {
        // Two articles give a count of 2 and row 1 shows the second title; a null list gives a
        // count of 0 rather than failing.
        com.freshchat.consumer.sdk.a.a articles = new com.freshchat.consumer.sdk.a.a(RuntimeEnvironment.getApplication(),
                Arrays.asList(new Article("1", "How to match"), new Article("2", "Safety tips")));
        assertEquals(2, articles.getCount());
        View row = articles.getView(1, null, null);
        assertEquals("Safety tips", ((TextView) row.findViewById(com.freshchat.consumer.sdk.R.id.freshchat_article_listitem_title)).getText().toString());
        assertEquals(0, new com.freshchat.consumer.sdk.a.a(RuntimeEnvironment.getApplication(), null).getCount());
    }
}
