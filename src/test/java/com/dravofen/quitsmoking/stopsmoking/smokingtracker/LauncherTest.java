package com.dravofen.quitsmoking.stopsmoking.smokingtracker;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher of the manifest opens onboarding on a fresh install and the main screen
 * once the profile is stored. Run alone, it also prints the first screen a user sees.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /** Starts the manifest's launcher activity and returns the activity it hands on to. */
    static Intent launch() {
        // Resolves the launcher through the manifest, so a changed launcher entry fails here.
        Intent launcher = TestData.context().getPackageManager().getLaunchIntentForPackage(TestData.context().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        // Splash must finish during setup. Closing the controller afterwards tears it down.
        try (ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup()) {
            assertTrue(splash.get().isFinishing());
            // Consumes the started intent, so each call sees only what this launch started.
            return shadowOf(splash.get()).getNextStartedActivity();
        }
    }

    @Test
    public void freshInstallStartsOnboarding() {
        Intent next = launch();
        assertEquals(AboutSmoking.class.getName(), next.getComponent().getClassName());
        // Built from the very intent Splash started, so its extras carry over.
        try (ActivityController<AboutSmoking> screen = Robolectric.buildActivity(AboutSmoking.class, next).setup()) {
            System.out.println("First screen (" + next.getComponent().getShortClassName() + "):");
            for (String text : TestData.visibleTexts(screen.get())) {
                System.out.println("  " + text);
            }
        }
    }

    @Test
    public void storedProfileStartsMainScreen() {
        // Any stored profile, even one hour in, skips onboarding.
        TestData.onboard(1);
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
