/*
 * Launches the splash screen under Robolectric and checks where it sends the user: to the intro on
 * first open, to the main screen once the intro flags are stored, and out of the app when back is
 * pressed on that first intro.
 */
package com.obtarix.routemap.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import org.robolectric.RuntimeEnvironment;
import com.obtarix.routemap.ui.intro.IntroActivity;
import com.obtarix.routemap.ui.main.MainActivity;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Intent startedBySplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper three seconds, so any delayed start the splash posts has run
        // before the recorded intent is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return Shadows.shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstOpenGoesToIntro() {
        assertEquals(IntroActivity.class.getName(), startedBySplash().getComponent().getClassName());
    }

    /** Back on the first open's intro leaves the app: no splash is left behind to open the intro again. */
    @Test
    public void backFromIntroLeavesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The intro is built from the intent the splash recorded, and the test checks that both it
        // and the splash finish on back.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, Shadows.shadowOf(splash).getNextStartedActivity()).setup().get();
        intro.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(intro.isFinishing());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterOpenAfterIntroGoesToMain() {
        Context context = RuntimeEnvironment.getApplication();
        // Both flags go into preferences named after the package, with commit so they are stored
        // before the splash reads them; each Robolectric test starts with fresh preferences, so
        // the other tests see a first open.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("firstOpen", true).putBoolean("intro_completed", true).commit();
        assertEquals(MainActivity.class.getName(), startedBySplash().getComponent().getClassName());
    }
}
