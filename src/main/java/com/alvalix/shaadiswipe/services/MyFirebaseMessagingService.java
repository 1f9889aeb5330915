/*
 * Receives push messages, passes any chat-SDK notification to the Freshchat SDK, then reads the
 * "type" key of the data payload and posts a local notification for "message" or "match" types.
 * Freshchat messages still go on to the type checks, and any other or missing type posts nothing.
 * Both builders point a PendingIntent at MainActivity with "openFrom" and "userId" extras. The
 * notification text is also written into static fields of Constants, which other code can read.
 * Both kinds share notification id 0 and request code 0, so each new notification replaces the
 * previous one of either kind.
 */
package com.alvalix.shaadiswipe.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.alvalix.shaadiswipe.MainActivity;
import com.alvalix.shaadiswipe.R;
import com.alvalix.shaadiswipe.support.Constants;
import com.freshchat.consumer.sdk.Freshchat;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private static final int NOTIFICATION_ID = 0;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());
        Log.d(TAG, "Notification Message Body: " + remoteMessage);
        // Check if the message is a chat notification or not
        if (Freshchat.isFreshchatNotification(remoteMessage)) {
            Freshchat freshchat = Freshchat.getInstance(this);
            freshchat.handleFcmMessage(remoteMessage);
        }
        // Copies the payload into a local map. A missing key makes get return null, so a payload
        // without "subtitle" yields text such as "Anna\nnull", while title "Anna" with subtitle
        // "Hi" yields "Anna\nHi".
        Map<String, String> data = new HashMap<>();
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            data.put(entry.getKey(), entry.getValue());
        }
        String type = data.get("type");
        // Calling equalsIgnoreCase on the literal means a null type returns false instead of
        // throwing.
        if("message".equalsIgnoreCase(type)){
            Constants.Notification_SubTitle=data.get("title") + "\n" +data.get("subtitle");
            showMsgNotification(Constants.Notification_SubTitle,data.get("otherUserId"));
        }else if("match".equalsIgnoreCase(type)){
            Constants.Notification_Match= data.get("title");
            showMatchNotification(Constants.Notification_Match,data.get("otherUserId"));
        }
    }

    /**
     * The title comes from Constants.Notification_Title, and the body is the joined title and
     * subtitle text.
     */
    private void showMsgNotification(String messageBody,String userId) {
        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are closed and it
        // receives this intent rather than a new copy starting on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("openFrom","openFromMsgNotification");
        intent.putExtra("userId",userId);
        // Extras do not make PendingIntents distinct, so request code 0 maps both notification
        // kinds to one PendingIntent, and FLAG_UPDATE_CURRENT overwrites its extras with the
        // latest userId and openFrom.
        PendingIntent pendingIntent = PendingIntent.getActivity( this, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                        .setAutoCancel(true)
                        .setContentTitle(Constants.Notification_Title)
                        .setContentText(messageBody)
                        .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * Unlike the message variant, the payload title becomes the content title and no content text
     * is set.
     */
    private void showMatchNotification(String title,String userId) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("openFrom","openFromMatchNotification");
        intent.putExtra("userId",userId);
        PendingIntent pendingIntent = PendingIntent.getActivity( this, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }
}
