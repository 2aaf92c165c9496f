package com.obtarix.routemap.adapty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.billing.FailureListener;
import app.prefs.AppPrefs;
import com.adapty.Adapty;
import com.adapty.models.AdaptyProfile;
import com.obtarix.routemap.R;
import com.obtarix.routemap.ui.settings.SettingsActivity;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Settings' "restore purchases" (SettingsActionHandler 3) as the settings screen starts it. */
@RunWith(RobolectricTestRunner.class)
public class PaywallRestoreTest {

    private SettingsActivity settings;

    private void restore() {
        // Created, not laid out: the settings layout is the settings screen's own work.
        settings = Robolectric.buildActivity(SettingsActivity.class).create().get();
        Adapty.restorePurchases(new FailureListener(settings, 23));
    }

    @After
    public void unpaid() {
        Adapty.setProfileForTest(null);
    }

    @Test
    public void unpaidUserHasNothingToRestore() {
        restore();
        assertEquals(settings.getString(R.string.restore_nothing), ShadowToast.getTextOfLatestToast());
        assertFalse(AppPrefs.INSTANCE.isPremium());
    }

    @Test
    public void purchaseIsRestored() {
        Adapty.setProfileForTest(new AdaptyProfile(Collections.singletonMap("premium", new AdaptyProfile.AccessLevel(true))));
        restore();
        assertEquals(settings.getString(R.string.restore_done), ShadowToast.getTextOfLatestToast());
        assertTrue(AppPrefs.INSTANCE.isPremium());
    }
}
