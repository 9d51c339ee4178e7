/*
 * Checks the start-up path: the package's launch intent names LoginActivity and the Application is
 * an ApplicationContextHolder. After the login screen is built, the holder's context is that same
 * Application, its activity list holds the new screen, and the Log in button shows as disabled.
 */
package com.belrevel.wifi;

import android.app.Activity;
import android.content.Intent;

import com.belrevel.wifi.app.ApplicationContextHolder;
import com.belrevel.wifi.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The manifest's launcher opens the login screen, the Application created first. */
public class StartTest extends JobTestBase {

    @Test
    public void launcherOpensTheLoginScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationContextHolder);

        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // assertSame checks identity, so any other Context object fails here.
        assertSame(RuntimeEnvironment.getApplication(), ApplicationContextHolder.getContext());
        // Shows that the screen registered itself in the holder's activity list while it was set
        // up.
        assertTrue(ApplicationContextHolder.getmApplication().getActivityList().contains(login));
        String shown = describe(login.getWindow().getDecorView());
        // describe adds " (off)" to a disabled view, so this asserts that the Log in button starts
        // disabled.
        assertTrue(shown, shown.contains("Log in (off)"));
    }
}
