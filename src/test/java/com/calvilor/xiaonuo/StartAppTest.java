/*
 * Launches the app from SplashActivity under Robolectric and follows the activity it starts. With
 * no stored user the splash leads to LoginActivity; with a stored user it leads to MainActivity
 * even while the server is down. The first test prints each screen it reaches.
 */
package com.calvilor.xiaonuo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calvilor.xiaonuo.ui.MainActivity;
import com.calvilor.xiaonuo.ui.SplashActivity;
import com.calvilor.xiaonuo.ui.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): the stand-in server, then the app from its launcher activity under Robolectric; prints
 * each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    private static Intent next(Activity from) {
        // Idles the main looper until the activity has started another, then takes that intent,
        // which removes it so the next peek sees a fresh one.
        TestSupport.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void launcherReachesLogin() throws Exception {
        // Starts the server and sets the app's endpoints before the splash screen runs.
        TestSupport.server();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Screen: " + splash.getClass().getSimpleName());
        Intent next = next(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is built from the splash's own intent, so it receives any extras the
        // splash set.
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        System.out.println("Screen: " + login.getClass().getSimpleName());
    }

    @Test
    public void aStoredUserGoesOnToTheHomeScreenEvenWhenTheCheckFails() throws Exception {
        // A logged-in profile is stored first; the server is then stopped while the splash screen
        // runs its check.
        TestSupport.login("13600000001");
        TestSupport.whileDown(() -> {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        });
    }
}
