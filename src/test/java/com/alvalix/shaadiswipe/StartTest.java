package com.alvalix.shaadiswipe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(StandInRunner.class)
public class StartTest {

    @Test
    public void splashSendsNewUserToLogin() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Helpers.waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash.get()).peekNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }
}
