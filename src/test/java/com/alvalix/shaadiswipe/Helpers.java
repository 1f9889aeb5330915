/*
 * Sets up the device each test needs, runs the main looper until a condition holds, and sends
 * plain HTTP form requests to the backend whose base URL is the shaadiswipe.backend system
 * property. completeUser and signIn are built on call. completeUser creates a finished profile on
 * the backend only, while signIn also writes that user's session into UserHelper and the local
 * DatabaseHelper tables, so screens open already signed in. withoutReplies swaps AppRestClient's
 * static client for the length of a step and always puts it back. closeChat, waitFor and
 * waitForStart make progress by running the main looper themselves.
 */
package com.alvalix.shaadiswipe;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import com.alvalix.shaadiswipe.db.DatabaseHelper;
import com.alvalix.shaadiswipe.models.SettingsDataModel;
import com.alvalix.shaadiswipe.network.AppRestClient;
import com.alvalix.shaadiswipe.network.ResponseParser;
import com.alvalix.shaadiswipe.network.UserHelper;

import com.loopj.android.http.AsyncHttpClient;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.thread.EventThread;

/**
 * What the tests share: waiting for the app's replies, and calls to the backend stand-in made the
 * way another user's phone would make them.
 */
public class Helpers {
    /** A one-pixel PNG, as base64. */
    public static final String PHOTO = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    /**
     * Grants the permissions that the app asks for and puts the device on a connected Wi-Fi
     * network, named as the app's connectivity check reads it.
     */
    public static void device() {
        // Granting on the shadow application makes permission checks through the application
        // report these permissions as granted for the whole test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECEIVE_SMS, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Gives Settings.Secure.ANDROID_ID a fixed, non-empty value that is the same in every
        // test.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The arguments are the detailed state, the type, a subtype of 0, available true, and the
        // state; both states are CONNECTED, so isConnected reports true.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registering it under TYPE_WIFI serves lookups by type, and making it active serves
        // getActiveNetworkInfo, so both lookups return this one connected network.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(manager).setActiveNetworkInfo(wifi);
        // Every listed network, including any the shadow manager held before, gets mTypeName set
        // by reflection because NetworkInfo has no public setter for it: TYPE_WIFI entries get
        // "WIFI" and all others get "MOBILE".
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    /**
     * Runs the main looper, and its clock, at least once and until the condition holds; fails
     * after 15 s.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The 15000 ms deadline is real wall-clock time, fixed once on entry; the looper's own
        // clock is moved separately below.
        long end = System.currentTimeMillis() + 15000;
        // A do-while, so the looper runs at least one round even when the condition already holds;
        // waitFor(() -> true) therefore only flushes what falls due within 50 ms.
        do {
            // The deadline is checked before each round, so a condition that never holds throws
            // the AssertionError on the first round that starts after 15 s.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Moves the main looper's clock 50 ms and runs whatever falls due, so delayed posts
            // and timers fire; each round moves that clock 50 ms against about 10 ms of real
            // sleep, so looper time runs ahead of wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep gives the HTTP and socket threads time to finish and post their
            // replies to the main looper before the next round.
            Thread.sleep(10);
        } while (!condition.call());
    }

    /**
     * Closes the app's chat socket as the app does when it leaves the recent tasks
     * (MainApplication.disconnectSocket), once a connect that a screen asked for has finished; an
     * open socket would hold one of the few calls that socket.io's shared HTTP client runs at a time.
     */
    public static void closeChat() throws Exception {
        Socket socket = MainApplication.getInstance().getSocket();
        // Posting a countdown to socket.io's EventThread and awaiting it means every task queued
        // there earlier, such as a requested connect, has run; if 5 s pass first, await returns
        // false and the method goes on regardless.
        CountDownLatch queued = new CountDownLatch(1);
        EventThread.exec(queued::countDown);
        queued.await(5, TimeUnit.SECONDS);
        // The wait for the socket to report connected happens only when the manager has an open
        // listener, so the disconnect does not overlap that connect; with no listener the socket
        // is disconnected at once.
        if (socket.io().hasListeners(Manager.EVENT_OPEN)) {
            waitFor(socket::connected);
        }
        MainApplication.disconnectSocket();
    }

    /** A step of a test. */
    public interface Step {
        /**
         * Unlike Runnable, run may throw checked exceptions, so test lambdas can use call and
         * waitFor directly.
         */
        void run() throws Exception;
    }

    /**
     * Runs the step with every request of the app failing at once with no reply, as when the
     * connection drops: the app's shared HTTP client is swapped for one that reaches only a closed
     * port.
     */
    public static void withoutReplies(Step step) throws Exception {
        // The app's own client is read by reflection from the private static field "client", so
        // the finally block can restore it.
        AsyncHttpClient own = ReflectionHelpers.getStaticField(AppRestClient.class, "client");
        AsyncHttpClient dropped = new AsyncHttpClient();
        // No retries and no pause between them, so each request fails on its first refused
        // connection.
        dropped.setMaxRetriesAndTimeout(0, 0);
        // Binding port 0 lets the system pick a free port; try-with-resources closes the socket
        // right away, leaving a port with no listener, so connections through that proxy are
        // refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            dropped.setProxy("127.0.0.1", closed.getLocalPort());
        }
        ReflectionHelpers.setStaticField(AppRestClient.class, "client", dropped);
        try {
            step.run();
        } finally {
            ReflectionHelpers.setStaticField(AppRestClient.class, "client", own);
        }
    }

    /**
     * Comes back to an activity from one that it opened, as Android does: the opener, paused and
     * stopped meanwhile, is restarted, handed the result, then resumed.
     */
    public static void returnTo(ActivityController<? extends Activity> opener, Intent opened, Activity from) {
        // restart runs the opener's restart and start callbacks, and the result is delivered
        // before resume, which is the order Android uses for onActivityResult.
        opener.restart();
        shadowOf(opener.get()).receiveResult(opened, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        opener.resume();
    }

    /**
     * Waits until the activity starts the given one, passing over what it started before; returns
     * the intent.
     */
    public static Intent waitForStart(Activity activity, Class<?> started) throws Exception {
        // A one-element array, because the lambda may not assign a local variable of the enclosing
        // method.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each round drains the started-activity queue, dropping intents for other classes or
            // with no component, and stops at the first match, so starts after it stay queued for
            // later checks.
            for (Intent next; found[0] == null && (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(started.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * A form request to the backend stand-in; the token header is sent when given.
     */
    public static JSONObject call(String path, String token, String... form) throws Exception {
        // form holds name and value pairs in turn; an odd length throws
        // ArrayIndexOutOfBoundsException, and an empty form sends an empty body.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            // Only values are URL-encoded, and names are appended as given; for example "phone",
            // "+91 9" becomes phone=%2B91+9, and each further pair is joined with &.
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        // If the system property is unset, the URL text becomes "null" plus the path, and the URL
        // constructor throws MalformedURLException.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("shaadiswipe.backend") + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // A null token sends no header at all, as the sign-in routes are called before any token
        // exists.
        if (token != null) {
            connection.setRequestProperty("token", token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        // getInputStream throws an IOException for an error status, so a failing route fails the
        // test instead of returning JSON.
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(reply);
        }
        // The whole reply must be one JSON object; anything else throws JSONException.
        return new JSONObject(reply.toString("UTF-8"));
    }

    /**
     * Signs a new user in by phone and completes the profile with a photo; returns the sign-in reply, whose
     * "token" and data[0]._id identify the user.
     */
    public static JSONObject completeUser(String phone, String name, String gender, String dob, String religion) throws Exception {
        // The sign-in route is called without a token; its reply carries the new token and the
        // user's record under data.
        JSONObject signIn = call("/phoneSignin", null, "phone", phone);
        String token = signIn.getString("token");
        // Every profile field is filled, with fixed languages, hobbies, family values and about
        // text, so the profile counts as complete.
        call("/api/editUser", token, "name", name, "gender", gender, "dob", dob, "religion", religion,
                "language", "Hindi, English", "hobbies", "Music", "familyValues", "Moderate", "aboutYou", "Hello");
        // The upload gives the user one photo, which later appears as the first entry of imgData.
        call("/api/uploadPhoto", token, "file", PHOTO);
        return signIn;
    }

    /**
     * Makes a user with a complete profile and signs the app in as that user, as LoginActivity
     * leaves it: the session, the local record and settings that show every gender and age of
     * the user's religion, so each test sees only the users it makes.
     */
    public static JSONObject signIn(String phone, String name, String gender, String dob, String religion) throws Exception {
        String token = completeUser(phone, name, gender, dob, religion).getString("token");
        // Unlike the sign-in reply, the details reply holds the user's full record, including the
        // fields and photo set after sign-in.
        JSONObject details = call("/api/viewDetails", token);
        // The token is put inside data so that both the parsed local record and the returned
        // object carry it; callers read it back with getString("token").
        details.getJSONObject("data").put("token", token);
        // These four calls set the session that UserHelper keeps, with the user type starting as
        // "basic".
        UserHelper.setRegistered(true);
        UserHelper.setToken(token);
        UserHelper.setUserId(details.getJSONObject("data").getString("_id"));
        UserHelper.setUserType("basic");
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.addRecord(ResponseParser.parseUserdata(details));
        // The local settings row mirrors what is sent to the backend below and is keyed by the
        // user's id; "18 - 99" uses the spaced format the settings screen shows.
        SettingsDataModel settings = new SettingsDataModel();
        settings.setUserID(UserHelper.getUserId());
        settings.setShowMe("both");
        settings.setAgeRange("18 - 99");
        settings.setMinimumDistance("5km");
        settings.setMaximumDistance("100km");
        settings.setReligion(religion);
        settings.setMaritalStatus("All");
        settings.setLanguage("All");
        db.addRecordSettings(settings);
        // The backend gets the same show-me, age, distance and religion values; marital status and
        // language are set only in the local row.
        call("/api/settings", token, "showMe", "both", "ageRange", "18 - 99", "minimumDistance", "5km",
                "maximumDistance", "100km", "religion", religion);
        // The returned object is the details data with the token added.
        return details.getJSONObject("data");
    }
}
