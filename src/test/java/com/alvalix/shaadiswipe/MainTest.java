package com.alvalix.shaadiswipe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(StandInRunner.class)
public class MainTest {

    @Before
    public void setUp() {
        Helpers.device();
    }

    @Test
    public void splashSendsRegisteredUserWithCompleteProfileToMain() throws Exception {
        Helpers.signIn("+919100000001", "Ravi", "Male", "10/10/1990", "Splash");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Helpers.waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Helpers.waitFor(() -> true);
    }
}
