/*
 * Exercises SettingsActivity, opened through openSettings while signed out and not premium.
 * rowsStartTheirScreens clicks the rows one by one and checks each started intent: region, promo,
 * about, the paywall tagged settings_get_pro, the forum in a browser, and a share. Turning the
 * watermark toggle on without premium starts the watermark paywall and turns the toggle back off.
 * The rate-us sheet takes a real touch on the stars plus a comment, and must post feedback with
 * rating 3 to the backend.
 */
package com.obtarix.routemap.ui.settings;

import static com.obtarix.routemap.ui.settings.SettingsTestSupport.clickStarts;
import static com.obtarix.routemap.ui.settings.SettingsTestSupport.openSettings;
import static com.obtarix.routemap.ui.settings.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import app.binding.SettingsItemsBinding;
import app.prefs.AppPrefs;
import com.obtarix.routemap.adapty.CustomSubscription;
import com.obtarix.routemap.ui.region.RegionActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Settings, opened from the main screen: its rows start their screens, the watermark needs premium, rate us sends the stars tapped as feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * Casts settings.binding to the row binding type so the individual rows can be reached.
     */
    private static SettingsItemsBinding rows(SettingsActivity settings) {
        return (SettingsItemsBinding) settings.binding;
    }

    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void rowsStartTheirScreens() {
        SettingsActivity settings = openSettings();
        // Each clickStarts takes the next started intent, so every row's intent is read right
        // after its own click.
        assertEquals(RegionActivity.class.getName(), started(clickStarts(settings, rows(settings).labelText)));
        assertEquals(PromoActivity.class.getName(), started(clickStarts(settings, rows(settings).label)));
        assertEquals(AboutActivity.class.getName(), started(clickStarts(settings, rows(settings).titleText)));
        Intent pro = clickStarts(settings, rows(settings).row2);
        assertEquals(CustomSubscription.class.getName(), started(pro));
        assertEquals("settings_get_pro", pro.getStringExtra("source"));
        // Signed out, the forum opens its single sign-on page in Chrome.
        Intent forum = clickStarts(settings, rows(settings).thirdRow);
        assertEquals("com.android.chrome", forum.getPackage());
        Intent share = clickStarts(settings, rows(settings).fourthRow);
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }

    @Test
    public void watermarkRemovalNeedsPremium() {
        SettingsActivity settings = openSettings();
        settings.binding.toggle.setChecked(true);
        // Read without idling the looper, so the paywall must already be started by the time
        // setChecked returns.
        Intent paywall = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals("com.obtarix.watermark", paywall.getStringExtra("placementID"));
        assertFalse(settings.binding.toggle.isChecked());
        assertFalse(AppPrefs.INSTANCE.isWaterMark());
    }

    @Test
    public void rateUsBelowFiveSendsFeedback() {
        SettingsActivity settings = openSettings();
        // Counts are compared before and after, so feedback left by other tests does not matter.
        int before = server.BackendServer.feedbackCount();
        clickStarts(settings, rows(settings).rowContainer);
        // A tap on the third of the five stars.
        View stars = settings.bindingBottom.ratingBar;
        long now = SystemClock.uptimeMillis();
        // The rating bar is set through a down and up touch at its centre rather than through
        // performClick.
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, stars.getWidth() / 2f, stars.getHeight() / 2f, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, stars.getWidth() / 2f, stars.getHeight() / 2f, 0));
        settings.bindingBottom.commentInput.setText("More map styles");
        // The submit click starts no screen, so clickStarts returns null; the feedback goes to the
        // backend instead.
        assertEquals(null, clickStarts(settings, settings.bindingBottom.captionView));
        waitFor(() -> server.BackendServer.feedbackCount() > before);
        assertTrue(server.BackendServer.feedbackCount() > before);
        assertEquals(Integer.valueOf(3), server.BackendServer.lastRating());
    }
}
