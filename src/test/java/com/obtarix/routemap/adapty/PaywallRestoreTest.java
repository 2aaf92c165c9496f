/*
 * Opens Settings and clicks descriptionText on its SettingsItemsBinding to start a restore, then
 * idles the main looper for one second. It then checks the toast, AppPrefs' premium flag and the
 * premium card's visibility. Each test starts with either no Adapty profile or an active premium
 * one; the after hook clears it so neither state reaches the next test.
 */
package com.obtarix.routemap.adapty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import app.binding.SettingsItemsBinding;
import app.prefs.AppPrefs;
import com.adapty.Adapty;
import com.adapty.models.AdaptyProfile;
import com.obtarix.routemap.R;
import com.obtarix.routemap.ui.settings.SettingsActivity;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Settings' "restore purchases" row (SettingsActionHandler 3): its message, and the premium card following a restore. */
@RunWith(RobolectricTestRunner.class)
public class PaywallRestoreTest {

    private SettingsActivity settings;

    private void restore() {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
        ((SettingsItemsBinding) settings.binding).descriptionText.performClick();
        // The restore's result and toast come from posted work, so the looper must run before the
        // assertions.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @After
    public void unpaid() {
        Adapty.setProfileForTest(null);
    }

    @Test
    public void unpaidUserHasNothingToRestore() {
        restore();
        // Without a purchase the toast says there is nothing to restore, premium stays off and the
        // card stays visible.
        assertEquals(settings.getString(R.string.restore_nothing), ShadowToast.getTextOfLatestToast());
        assertFalse(AppPrefs.INSTANCE.isPremium());
        assertEquals(View.VISIBLE, settings.binding.card.getVisibility());
    }

    @Test
    public void purchaseIsRestored() {
        Adapty.setProfileForTest(new AdaptyProfile(Collections.singletonMap("premium", new AdaptyProfile.AccessLevel(true))));
        restore();
        // With an active "premium" access level the restore reports success and turns premium on.
        assertEquals(settings.getString(R.string.restore_done), ShadowToast.getTextOfLatestToast());
        assertTrue(AppPrefs.INSTANCE.isPremium());
        // The screen follows: its premium card is gone.
        assertEquals(View.GONE, settings.binding.card.getVisibility());
    }
}
