/*
 * Checks where the app leads at launch and from outside entry points: a plain splash, a signed-in
 * user with a full profile, a shared profile link and a chat push. Each test creates users on the
 * server through Helpers, then builds each next activity from the intent the previous one queued,
 * since Robolectric only records starts. closeChat runs after every test.
 */
package com.alvalix.shaadiswipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alvalix.shaadiswipe.services.MyFirebaseMessagingService;
import com.alvalix.shaadiswipe.support.Constants;
import com.alvalix.shaadiswipe.support.SupportedClass;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(StandInRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Helpers.device();
    }

    @After
    public void closeChat() throws Exception {
        Helpers.closeChat();
    }

    @Test
    public void splashSendsNewUserToLogin() throws Exception {
        // A splash built with no intent and no earlier sign-in must start LoginActivity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Helpers.waitForStart(splash, LoginActivity.class);
    }

    @Test
    public void splashSendsRegisteredUserWithCompleteProfileToMain() throws Exception {
        Helpers.signIn("+919100000001", "Ravi", "Male", "10/10/1990", "Splash");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent main = Helpers.waitForStart(splash, MainActivity.class);
        // Building MainActivity from the intent splash gave checks that it starts up without error
        // for this user.
        Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    @Test
    public void sharedProfileLinkOpensThatProfile() throws Exception {
        JSONObject asha = Helpers.completeUser("+919100000002", "Asha", "Female", "01/02/1995", "Link");
        JSONObject me = Helpers.signIn("+919100000003", "Manoj", "Male", "10/10/1990", "Link");
        String ashaId = asha.getJSONArray("data").getJSONObject(0).getString("_id");
        UserProfileActivity profile = ProfileTest.openFromCard(Helpers.call("/api/admin/userById/" + ashaId, me.getString("token")).getJSONObject("data"));
        profile.findViewById(R.id.ivShareProfile).performClick();
        Intent chooser = shadowOf(profile).getNextStartedActivity();
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The link is the share text's last line; taking everything after the last newline gives
        // it, or the whole text if there is no newline, since lastIndexOf then gives -1.
        String link = text.substring(text.lastIndexOf('\n') + 1);

        Intent opened = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Opening splash with a VIEW intent for that link must lead to UserProfileActivity, marked
        // as opened from an app link and carrying Asha's id.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, opened).setup().get();
        Intent shown = Helpers.waitForStart(splash, UserProfileActivity.class);
        assertEquals(SupportedClass.KEY_OPEN_FROM_APP_LINKINIG, shown.getStringExtra(SupportedClass.KEY_OPEN_FROM));
        assertEquals(ashaId, shown.getStringExtra(SupportedClass.KEY_USER_ID));
    }

    @Test
    public void messagePushPostsANotificationThatOpensTheChat() throws Exception {
        JSONObject partner = ChatTest.matchedPartner("+919100000004", "+919100000005", "Push");
        String partnerId = partner.getJSONArray("data").getJSONObject(0).getString("_id");
        Map<String, String> data = new HashMap<>();
        data.put("type", "message");
        data.put("title", "Priya");
        data.put("subtitle", "Are you there?");
        data.put("otherUserId", partnerId);
        // Calls onMessageReceived directly, as FCM would for a data message; "otherUserId" points
        // at the matched partner.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("fcm", data));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the notification posted with id 0 and no tag, so the service must post under that
        // id.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals(Constants.Notification_Title, shadowOf(notification).getContentTitle().toString());
        // The content intent is a PendingIntent; its shadow gives back the wrapped intent, so the
        // tap can be replayed by building MainActivity from it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(SupportedClass.KEY_OPEN_FROM_MSG_NOTIFICATION, tap.getStringExtra(SupportedClass.KEY_OPEN_FROM));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // MainActivity must go on to ChatActivity by itself, passing the conversation in KEY_DATA.
        Intent chat = Helpers.waitForStart(main, ChatActivity.class);
        assertTrue(chat.hasExtra(Constants.KEY_DATA));
    }
}
