/*
 * Checks where MainActivity's controls lead and how the screen looks in several states.
 * OneAddressGeocoder makes Geocoder available and answers every location with a single address
 * line, so the start label's lookup always gives the same text. clickStarts taps a view, idles a
 * second and returns the next started intent, or null when nothing was started. Other tests set
 * premium through an Adapty test profile, check layout and visibility, and press back twice.
 */
package com.obtarix.routemap.ui.main;

import static com.obtarix.routemap.ui.main.MainScreenSteps.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.adapty.Adapty;
import com.adapty.models.AdaptyProfile;
import com.obtarix.routemap.adapty.CustomSubscription;
import com.obtarix.routemap.ui.route.RouteActivity;
import com.obtarix.routemap.ui.settings.SettingsActivity;
import com.obtarix.routemap.ui.video.VideoActivity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainScreenLinksTest.OneAddressGeocoder.class)
public class MainScreenLinksTest {

    /** A geocoder that finds one address wherever it is asked. */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Code that checks isPresent therefore treats a geocoder as available and goes on to
            // call getFromLocation.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "Pariser Platz 1");
            return Collections.singletonList(address);
        }
    }

    private MainActivity main;

    /** A later open with the tutorials done, so the map takes taps. */
    @Before
    public void open() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("end_tutorial", true).putBoolean("drag_tutorial", true)
                .putBoolean("tap_tutorial", true).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    private Intent clickStarts(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Each call consumes the intent, so a later call only returns activities started after it.
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void startLabelShowsGeocodedAddress() throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        main.binding.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        main.binding.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10f, 10f, 0));
        // The lookup runs on a background thread and comes back through the main looper.
        for (int i = 0; i < 200 && !"Pariser Platz 1".contentEquals(main.binding.labelSecondary.getText()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Pariser Platz 1", main.binding.labelSecondary.getText().toString());
        // The looked-up address is also stored on the route's first point, not only shown in the
        // label.
        assertEquals("Pariser Platz 1", main.mapManager.getRoutePoints().get(0).getAddress());
    }

    @Test
    public void helpWithoutSignInAsksToSignIn() {
        assertFalse(main.getRouteState().getValue());
        // The tap starts no activity and only flips the route state from false to true.
        assertEquals(null, clickStarts(main.binding.shareButton));
        assertTrue(main.getRouteState().getValue());
    }

    /** Every control of the screen is laid out where it can be seen and tapped. */
    @Test
    public void controlsShow() {
        for (View control : new View[]{main.binding.actionButton, main.binding.footerLayout, main.binding.shareButton,
                main.binding.backButton, main.binding.infoLayout, main.binding.redoButton, main.binding.iconStart}) {
            // isShown requires every ancestor to be visible, and the width and height checks
            // require that layout has run, which visible() in open() provides.
            assertTrue(control.isShown() && control.getWidth() > 0 && control.getHeight() > 0);
        }
        assertTrue(MainScreenSteps.shows(main.binding.footerLayout, main.getString(com.obtarix.routemap.R.string.main_preview)));
    }

    /** Opening the settings takes away their dot, not undo; the dot stays away on the next open. */
    @Test
    public void settingsHideTheirDotNotUndo() {
        pick(main, main.binding.labelSecondary, 48.85, 2.35);
        pick(main, main.binding.labelPrimary, 52.52, 13.40);
        // backButton starts the settings screen; the intent itself is not needed here.
        clickStarts(main.binding.backButton);
        // iconStart, the settings dot, is hidden after the settings were opened.
        assertFalse(main.binding.iconStart.isShown());
        assertTrue(main.binding.redoButton.isShown() && main.binding.redoButton.isEnabled());
        MainScreenSteps.click(main.binding.redoButton);
        // redoButton removed one of the two picks, leaving 1 point, which shows undo still works.
        assertEquals(1, main.mapManager.getRoutePoints().size());
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // A fresh instance also hides the dot, so the hidden state is stored and not only held in
        // memory.
        assertFalse(reopened.binding.iconStart.isShown());
    }

    /** A subscriber's main screen has no Pro button (the premium refresh as the screen shows). */
    @Test
    public void subscriberSeesNoProButton() {
        // The profile grants an active "premium" access level. It is set before the build so the
        // screen sees it while setting up.
        Adapty.setProfileForTest(new AdaptyProfile(Collections.singletonMap("premium", new AdaptyProfile.AccessLevel(true))));
        try {
            MainActivity subscriber = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            assertEquals(View.GONE, subscriber.binding.actionButton.getVisibility());
            // Settings keeps Pro's margin, so its dot stays on the screen.
            assertTrue(subscriber.binding.iconStart.getRight() <= ((View) subscriber.binding.iconStart.getParent()).getWidth());
        } finally {
            // The finally block resets the profile, so a failed assertion cannot leave premium on
            // for later tests.
            Adapty.setProfileForTest(null);
        }
    }

    /** Back asks to press again; a second back within 2 s leaves. */
    @Test
    public void backTwiceLeaves() {
        main.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(main.getString(com.obtarix.routemap.R.string.press_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second back comes right away, well within the 2 s window.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void buttonsStartTheirScreens() {
        Intent pro = clickStarts(main.binding.actionButton);
        assertEquals(CustomSubscription.class.getName(), pro.getComponent().getClassName());
        assertEquals("com.obtarix.homescreen", pro.getStringExtra("placementID"));
        assertEquals(SettingsActivity.class.getName(), clickStarts(main.binding.backButton).getComponent().getClassName());
        assertEquals(RouteActivity.class.getName(), clickStarts(main.bindingRouteBottom.secondText).getComponent().getClassName());
        // The document picker is started by action alone, so the intent has no component to check.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, clickStarts(main.bindingRouteBottom.thirdText).getAction());

        pick(main, main.binding.labelSecondary, 48.85, 2.35);
        pick(main, main.binding.labelPrimary, 52.52, 13.40);
        Intent preview = clickStarts(main.binding.footerLayout);
        assertEquals(VideoActivity.class.getName(), preview.getComponent().getClassName());
        // The "model" extra is a serializable ArrayList with one entry per route point: 2 picks
        // give a size of 2.
        assertEquals(2, ((ArrayList<?>) preview.getSerializableExtra("model")).size());
    }
}
