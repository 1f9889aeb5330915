package com.freshchat.consumer.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Stand-in for the Freshchat support-chat SDK. Its servers can't be had here: it keeps the
 * user, takes the pushes marked as its own, and showConversations opens the app's contact screen
 * in place of the support conversation; the configuration and push token have nowhere to go.
 */
public class Freshchat {
    private static Freshchat instance;
    private FreshchatUser user = new FreshchatUser();

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat();
        }
        return instance;
    }

    public void init(FreshchatConfig config) {
    }

    public FreshchatUser getUser() {
        return user;
    }

    public void setUser(FreshchatUser user) {
        this.user = user;
    }

    public void setPushRegistrationToken(String token) {
    }

    public static boolean isFreshchatNotification(RemoteMessage message) {
        return "freshchat".equals(message.getData().get("source"));
    }

    /**
     * Only logs the data; the real SDK turns the push into a notification.
     */
    public void handleFcmMessage(RemoteMessage message) {
        Log.d("Freshchat", "push " + message.getData());
    }

    public static void showConversations(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.alvalix.shaadiswipe.ContactUsActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
