/*
 * Started and never bound, the service does its one job when its task is removed: it disconnects
 * the socket held by MainApplication and then stops itself.
 */
package com.alvalix.shaadiswipe.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alvalix.shaadiswipe.MainApplication;

/**
 * Runs while the app does, so it hears when the user removes the app from the recent tasks and
 * closes the chat socket then.
 */
public class OnClearFromRecentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not sticky, so the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        MainApplication.disconnectSocket();
        stopSelf();
    }
}
