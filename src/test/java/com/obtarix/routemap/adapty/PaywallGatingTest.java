/*
 * Checks that the redo reached at count 25 on the main screen opens CustomSubscription for a free
 * user, and goes through for a paid one. Before each test the three tutorial flags are stored;
 * after each, the Adapty test profile is cleared so paid state does not carry into the next test.
 * paid sets an active "premium" access level and runs the splash so the app stores it. redoAt25
 * taps the map, clicks redoButton, stores a redo_count of 24 and clicks iconMiddle.
 */
package com.obtarix.routemap.adapty;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import com.adapty.Adapty;
import com.adapty.models.AdaptyProfile;
import com.obtarix.routemap.ui.main.MainActivity;
import com.obtarix.routemap.ui.splash.SplashActivity;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Premium gating: a free user meets the paywall, a paid one (set by the test) goes through. */
@RunWith(RobolectricTestRunner.class)
public class PaywallGatingTest {

    @Before
    public void open() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("end_tutorial", true).putBoolean("drag_tutorial", true)
                .putBoolean("tap_tutorial", true).commit();
    }

    @After
    public void unpaid() {
        Adapty.setProfileForTest(null);
    }

    /** Paid through the stand-in; the splash's refresh stores it as the app does at start. */
    private void paid() {
        Adapty.setProfileForTest(new AdaptyProfile(Collections.singletonMap("premium", new AdaptyProfile.AccessLevel(true))));
        // The splash must run after the profile is set so that it sees the purchase.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash routes on (to the intro here); that start is not the one under test.
        Shadows.shadowOf(splash).getNextStartedActivity();
    }

    /** Adds a start by tapping the map, undoes it and taps redo as the 25th redo. */
    private MainActivity redoAt25() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        long now = SystemClock.uptimeMillis();
        // Down and up at (10, 10), 50 ms apart, make one short tap on the map view.
        main.binding.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        main.binding.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10f, 10f, 0));
        // Lets the tap's posted work run before the next button is clicked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.binding.redoButton.performClick();
        Context context = RuntimeEnvironment.getApplication();
        // Stored after the first click and before the last, so the click that follows counts as
        // the 25th.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt("redo_count", 24).commit();
        main.binding.iconMiddle.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main;
    }

    @Test
    public void freeRedoLimitRefused() {
        MainActivity main = redoAt25();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        // The refused redo opens the subscription screen and leaves no route point.
        assertEquals(CustomSubscription.class.getName(), next.getComponent().getClassName());
        assertEquals(0, main.mapManager.getRoutePoints().size());
    }

    @Test
    public void paidRedoAllowed() {
        paid();
        MainActivity main = redoAt25();
        // The splash's start was already taken in paid, so null means the main screen started
        // nothing; the redo brings the one point back.
        assertEquals(null, Shadows.shadowOf(main).getNextStartedActivity());
        assertEquals(1, main.mapManager.getRoutePoints().size());
    }
}
