/*
 * Starts the app the way a launcher tap would. It resolves the package's own launch intent, runs
 * LogoActivity through full setup and drains the main looper. It then prints the running
 * Application class and the class of the activity the logo screen started, or "nothing", without
 * asserting anything.
 */
package com.landalia;

import android.content.Intent;

import com.landalia.activity.LogoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Start command (see README): MyApp from the manifest, then LogoActivity from the launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, launcher).setup().get();
        // Runs anything the activity posted to the main looper during setup, so a start that is
        // posted rather than made at once still shows up below.
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(logo).getNextStartedActivity();
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("LogoActivity opened: " + (next == null ? "nothing" : next.getComponent().getClassName()));
    }
}
