/*
 * The four tabs are held in a ViewPager, and their positions are fixed by the order the fragments
 * are added, which tab clicks and notification routing rely on. onCreate connects the chat socket,
 * sends the device's Firebase token, and routes a notification launch to a chat or to
 * MatchActivity. Results from the screens opened here or by the tabs arrive in onActivityResult
 * and go back to the tabs as broadcasts through sendToTabs. openChatWith fetches the connections
 * and picks one, for both a message notification and the match screen's send-message choice.
 */
package com.alvalix.shaadiswipe;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.alvalix.shaadiswipe.adapter.FragmentPagerAdapter;
import com.alvalix.shaadiswipe.custom.CustomTextView;
import com.alvalix.shaadiswipe.fragment.ChatFragment;
import com.alvalix.shaadiswipe.fragment.ProfileFragment;
import com.alvalix.shaadiswipe.fragment.ShaadiSwipeCardStackFragment;
import com.alvalix.shaadiswipe.fragment.UserListFragment2;
import com.alvalix.shaadiswipe.models.ChatListModel;
import com.alvalix.shaadiswipe.models.UserDataModel;
import com.alvalix.shaadiswipe.network.ResponseParser;
import com.alvalix.shaadiswipe.network.ServerManager;
import com.alvalix.shaadiswipe.support.Constants;
import com.alvalix.shaadiswipe.support.SupportedClass;
import com.google.firebase.iid.FirebaseInstanceId;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * The home screen: the swipe deck, the user list, the connections and the profile, a tab each.
 * Results of the screens the tabs open come back here and are passed to the tabs as broadcasts;
 * a tapped notification opens the chat or the match screen.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for screens started for a result from this activity or its tabs; each one
     * selects a branch of onActivityResult.
     */
    public static final int USERPROFILE_ACTIVITY_REQUEST_CODE = 2001;
    public static final int USERLIST_ACTIVITY_REQUEST_CODE = 2002;
    public static final int CHAT_ACTIVITY_REQUEST_CODE = 2003;
    public static final int RESULT_CODE_SETTING_ACTIVITY = 2004;
    public static final int MATCH_ACTIVITY_REQUEST_CODE = 2005;

    ViewPager viewPagerMain;
    CustomTextView[] tabs;
    /**
     * The user from a match notification, held until MatchActivity returns so the send-message
     * choice can open that chat.
     */
    String matchUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Order sets the tab positions: 0 swipe, 1 list, 2 connections, 3 profile. The calls to
        // setCurrentItem(2) depend on it.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new ShaadiSwipeCardStackFragment());
        fragments.add(new UserListFragment2());
        fragments.add(new ChatFragment());
        fragments.add(new ProfileFragment());
        String[] titles = getResources().getStringArray(R.array.arrMainTabs);
        viewPagerMain = findViewById(R.id.viewPagerMain);
        // A limit of size minus 1, here 3, keeps all four fragments created, so none is destroyed
        // when the user jumps between distant tabs.
        viewPagerMain.setOffscreenPageLimit(fragments.size() - 1);
        viewPagerMain.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments.size(), fragments, titles));
        // Listed in the same order as the fragments, so a tab's index in this array is its page.
        tabs = new CustomTextView[]{findViewById(R.id.tabSwipe), findViewById(R.id.tabList),
                findViewById(R.id.tabChat), findViewById(R.id.tabProfile)};
        for (CustomTextView tab : tabs) {
            tab.setOnClickListener(this);
        }

        MainApplication.connectSocket();
        // The reply is ignored, since an empty JsonHttpResponseHandler is passed.
        ServerManager.updateFCMToken(R.string.internet_connection_error_text, this,
                FirebaseInstanceId.getInstance().getToken(), new JsonHttpResponseHandler());

        String openFrom = getIntent().getStringExtra(SupportedClass.KEY_OPEN_FROM);
        // Without the extra, userId is empty, and openChatWith then falls back to the newest
        // connection.
        String userId = getIntent().hasExtra(SupportedClass.KEY_USER_ID) ? getIntent().getStringExtra(SupportedClass.KEY_USER_ID) : "";
        // Calling equals on the constant handles a launch that has no open-from extra.
        if (SupportedClass.KEY_OPEN_FROM_MSG_NOTIFICATION.equals(openFrom)) {
            viewPagerMain.setCurrentItem(2);
            openChatWith(userId);
        } else if (SupportedClass.KEY_OPEN_FROM_MATCH_NOTIFICATION.equals(openFrom)) {
            matchUserId = userId;
            // matchUserId is saved before MatchActivity starts, because the only way back is
            // through onActivityResult.
            startActivityForResult(new Intent(this, MatchActivity.class), MATCH_ACTIVITY_REQUEST_CODE);
        } else if (getIntent().hasExtra("MSG")) {
            viewPagerMain.setCurrentItem(2);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab maps to the page at the same index.
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                viewPagerMain.setCurrentItem(i);
            }
        }
    }

    public UserDataModel getUserDataModel() {
        return signUpDataModel;
    }

    public void proceedSubscription() {
        showUserSubscriptionDialog();
    }

    /**
     * Tells a basic user who has used up the day's likes, passes or super likes that Plus lifts
     * the limit.
     */
    public void ShowLimitReachedDialog() {
        // Choosing Get Plus opens the subscription dialog from BaseActivity; cancel only closes
        // the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.txt_limit_reached)
                .setMessage(R.string.txt_limit_reached_msg)
                .setPositiveButton(R.string.txt_get_plus, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        proceedSubscription();
                    }
                })
                .setNegativeButton(R.string.txt_cancel, null)
                .show();
    }

    /**
     * Opens the conversation with the given user, or with the newest connection when no user is
     * named.
     */
    private void openChatWith(final String userId) {
        // No failure handler, so when the request fails no chat opens.
        ServerManager.getConnection(R.string.internet_connection_error_text, this, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                List<ChatListModel> connections = ResponseParser.parseChatUserdata(response);
                if (connections == null || connections.isEmpty()) {
                    return;
                }
                // Defaults to the last connection in the reply; the loop below replaces it with a
                // connection whose partner id matches. If several match, the last one wins; an
                // empty userId matches none, so the default stands.
                ChatListModel chat = connections.get(connections.size() - 1);
                for (ChatListModel connection : connections) {
                    if (connection.getConnectionUser().get_id().equals(userId)) {
                        chat = connection;
                    }
                }
                Intent intent = new Intent(MainActivity.this, ChatActivity.class);
                intent.putExtra(Constants.KEY_DATA, chat);
                startActivityForResult(intent, CHAT_ACTIVITY_REQUEST_CODE);
            }
        });
    }

    /**
     * Sends a broadcast to the tabs once this screen has resumed: a result comes back before
     * onResume, and the tabs listen only between onResume and onPause.
     */
    private void sendToTabs(final Intent broadcast) {
        // Posting to the pager's queue delays the send until after the resume that follows the
        // result.
        viewPagerMain.post(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(broadcast);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == USERPROFILE_ACTIVITY_REQUEST_CODE || requestCode == USERLIST_ACTIVITY_REQUEST_CODE) {
            // The swipe tab is told to refresh only when the profile or list screen returned
            // RESULT_OK; otherwise it gets false.
            sendToTabs(new Intent(SupportedClass.SWIPE_SCREEN).putExtra(SupportedClass.SWIPE_REFRESH, resultCode == RESULT_OK));
        } else if (requestCode == CHAT_ACTIVITY_REQUEST_CODE) {
            // Any return from chat refreshes the connections, which covers an unmatch as well as
            // new messages.
            sendToTabs(new Intent(SupportedClass.CONNECTION_SCREEN).putExtra(SupportedClass.CONNECTION_REFRESH, true));
        } else if (requestCode == RESULT_CODE_SETTING_ACTIVITY) {
            sendToTabs(new Intent(SupportedClass.PROFILE_SCREEN).putExtra(SupportedClass.PROFILE_CHECK_USERTYPE, true));
        } else if (requestCode == RESULT_CODE_PROFILE_ACTIVITY) {
            sendToTabs(new Intent(SupportedClass.PROFILE_SCREEN).putExtra(SupportedClass.PROFILE_CHECK_REFRESH_DATA, true));
        } else if (requestCode == MATCH_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // When the action is send-message, it goes to the connections tab and opens the chat
            // with the matched user; any other action returns to the swipe deck.
            if (Constants.KEY_SEND_MSG.equals(data.getStringExtra(Constants.KEY_MATCH_SCREEN_ACTION))) {
                viewPagerMain.setCurrentItem(2);
                openChatWith(matchUserId);
            } else {
                viewPagerMain.setCurrentItem(0);
            }
        }
    }
}
