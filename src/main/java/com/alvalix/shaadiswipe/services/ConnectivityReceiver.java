/*
 * A network-change receiver that forwards each broadcast to one static listener. It reads the
 * connection state anew through ServerManager.isInternetConnected instead of from the Intent.
 */
package com.alvalix.shaadiswipe.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvalix.shaadiswipe.network.ServerManager;

/**
 * Tells the listener that MainApplication holds whether the device is online after each change of
 * the network.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Static, so one listener serves the whole process; while it is null, broadcasts are ignored.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(ServerManager.isInternetConnected(context));
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
