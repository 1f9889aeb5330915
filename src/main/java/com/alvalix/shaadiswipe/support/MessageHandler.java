/*
 * Chooses a target screen from the shared static notificationType: 1 for MainActivity, 2 for
 * MatchActivity and 3 for ChatActivity. sendNotification posts a notification with fixed title and
 * text that opens the chosen screen, and openActivity starts it directly and finishes the caller.
 * Callers must set notificationType before either call, because the value persists across calls
 * and defaults to 1.
 */
package com.alvalix.shaadiswipe.support;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.alvalix.shaadiswipe.ChatActivity;
import com.alvalix.shaadiswipe.MainActivity;
import com.alvalix.shaadiswipe.MatchActivity;
import com.alvalix.shaadiswipe.R;
import com.alvalix.shaadiswipe.services.MyFirebaseMessagingService;

public class MessageHandler {

    public static int notificationType = 1;

    public static void sendNotification(String messageBody, MyFirebaseMessagingService activity) {

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(activity)
                .setSmallIcon(R.drawable.ic_user)
                .setContentTitle("Shaadi Swipe")
                .setContentText("Shaadi Swipe Message.")
                .setAutoCancel(true);
        // This intent stays in use when notificationType is outside 1 to 3. Only type 1 and this
        // fallback carry the "MSG" extra.
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("MSG", messageBody);

        if (notificationType == 1) {
            intent = new Intent(activity, MainActivity.class);
            intent.putExtra("MSG", messageBody);
        } else if (notificationType == 2)
            intent = new Intent(activity, MatchActivity.class);
        else if (notificationType == 3)
            intent = new Intent(activity, ChatActivity.class);

        // FLAG_CANCEL_CURRENT replaces any existing PendingIntent with request code 0, so the tap
        // opens the newly chosen screen. Notification id 0 replaces any earlier one.
        PendingIntent pi = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(pi);
        // and build the notification
        NotificationManager mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(0, mBuilder.build());
    }

    public static void openActivity(Bundle extras, Activity activity) {
        Intent mainIntent = null;
        if (notificationType == 1) {
            mainIntent = new Intent(activity, MainActivity.class);
        } else if (notificationType == 2)
            mainIntent = new Intent(activity, MatchActivity.class);
        else if (notificationType == 3)
            mainIntent = new Intent(activity, ChatActivity.class);

        activity.startActivity(mainIntent);
        // Finishing the caller removes it from the back stack, so Back does not return to it.
        activity.finish();
    }
}
