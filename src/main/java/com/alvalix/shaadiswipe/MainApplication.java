/*
 * Sets up process-wide services when the app starts and holds shared statics: the application
 * context, this instance and a single socket.io client socket. onCreate stores the context, then
 * starts crash reporting, Account Kit (once only), Branch and Freshchat, and finally builds the
 * socket without connecting it. connectSocket and disconnectSocket are static toggles that do
 * nothing when the socket is missing or already in the requested state. setConnectivityListener
 * writes the listener into a static field on ConnectivityReceiver.
 */
package com.alvalix.shaadiswipe;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.alvalix.shaadiswipe.services.ConnectivityReceiver;
import com.crashlytics.android.Crashlytics;
import com.facebook.accountkit.AccountKit;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;

import io.branch.referral.Branch;
import io.fabric.sdk.android.Fabric;
import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;

public class MainApplication extends Application {
	private static Socket mSocket;
	private static MainApplication mInstance;
	public static Context context;

	public static Context getContext() {
		return context;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installs multidex support as soon as the base context is attached.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		MainApplication.setContext(getApplicationContext());
		Fabric.with(this, new Crashlytics());

		// initialize facebook SDK
		if (!AccountKit.isInitialized()) {
			AccountKit.initialize(getApplicationContext());
		}

		// Branch object
		Branch.getAutoInstance(this);


		// Freshdesk chat
		FreshchatConfig freshConfig = new FreshchatConfig("YOUR_FRESHCHAT_APP_ID","YOUR_FRESHCHAT_APP_KEY");
		freshConfig.setCameraCaptureEnabled(true);
		freshConfig.setGallerySelectionEnabled(true);
		Freshchat.getInstance(getApplicationContext()).init(freshConfig);

		// socket instance
		{
			try {
				// The system property shaadiswipe.chat points the app at another chat server.
				mSocket = IO.socket(System.getProperty("shaadiswipe.chat", "https://socket-server.example"));
			} catch (URISyntaxException e) {throw new RuntimeException(e);}
		}
		// Assigned last, so getInstance returns null until onCreate has finished.
		mInstance = this;
	}

	public static synchronized MainApplication getInstance() {
		return mInstance;
	}

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }


	public Socket getSocket() {
		return mSocket;
	}

	public static void connectSocket() {
		if (mSocket != null && !mSocket.connected()) {
			mSocket.connect();
		}
	}

	public static void disconnectSocket() {
		if (mSocket != null && mSocket.connected()) {
			mSocket.disconnect();
		}
	}

	public static void setContext(Context context) {
		MainApplication.context = context;
	}
}
