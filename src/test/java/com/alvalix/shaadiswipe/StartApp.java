/*
 * Walks the real start path: SplashActivity from a launcher intent, the LoginActivity it starts,
 * the phone button, then the AccountKit screen, whose result is fed back to login by hand.
 * Whatever activity login starts next is built from its class name, so the run works whether the
 * number leads to sign-up or to the main screen. That screen is then drawn into a bitmap and
 * written out as a PNG.
 */
package com.alvalix.shaadiswipe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.facebook.accountkit.ui.AccountKitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test: with the stand-in servers running, launches the app from its launcher
 * activity, signs in with phone number +911234567890 and saves the screen it reaches as
 * target/start.png. Run it with the command in the README.
 */
@RunWith(StandInRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Helpers.device();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(
                org.robolectric.RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent login = Helpers.waitForStart(splash, LoginActivity.class);
        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // Set before the click, so the number is in place when the AccountKit activity below is
        // built.
        AccountKitActivity.phoneNumber = "+911234567890";
        loginScreen.findViewById(R.id.btnPhoneNumber).performClick();
        Intent phoneScreen = shadowOf(loginScreen).getNextStartedActivity();
        Activity accountKit = Robolectric.buildActivity(AccountKitActivity.class, phoneScreen).setup().get();
        // Robolectric doesn't deliver activity results, so the AccountKit result code and intent
        // are handed to login here, and login reacts by starting its next screen.
        shadowOf(loginScreen).receiveResult(phoneScreen, shadowOf(accountKit).getResultCode(), shadowOf(accountKit).getResultIntent());
        Helpers.waitFor(() -> shadowOf(loginScreen).peekNextStartedActivity() != null);
        Intent next = shadowOf(loginScreen).getNextStartedActivity();
        Activity reached = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().visible().get();
        Helpers.waitFor(() -> true);

        View screen = reached.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 1080x1920 so that it draws at the
        // bitmap's size; the NATIVE graphics mode on the class makes the draw give real pixels.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The target folder must already exist, or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream(new File("target/start.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Reached " + reached.getClass().getSimpleName() + ", saved target/start.png");
    }
}
