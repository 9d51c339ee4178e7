package com.belrevel.wifi;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start run (README): the stand-ins running, the Application created from the manifest, then the manifest's
 * launcher activity opened as the system opens it; prints what the first screen shows.
 * Run with: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
public class Start extends JobTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // The launcher comes from the manifest, as the system finds it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Unchecked cast, so the manifest's launcher component must be an Activity.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup runs create, start and resume and makes the window visible, so the first screen is
        // built.
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("== Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("== First screen: " + screen.getClass().getSimpleName());
        System.out.print(describe(screen.getWindow().getDecorView()));
        // Printed last, after the screen text.
        System.out.println("== Stand-ins: user API " + users.url() + ", device cloud " + cloud.url()
                + ", devices " + lamp1.ip() + " and " + lamp2.ip() + ", UDP discovery on 127.0.0.1:12476");
    }
}
