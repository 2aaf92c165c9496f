/*
 * Each test stores a starting state: a premium flag, a free-country user, an expired influencer
 * promo or an active Adapty purchase. It then builds the splash once and checks what the start
 * left in AppPrefs and in the dynamic shortcuts. prefs opens the package-named preferences file
 * that the app's flags are written to, and shortcutIds lists the ids from ShortcutManager. The
 * after hook clears the Adapty test profile so a purchase does not reach the next test.
 */
package com.obtarix.routemap.adapty;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import app.prefs.AppPrefs;
import com.adapty.Adapty;
import com.adapty.models.AdaptyProfile;
import com.obtarix.routemap.model.User;
import com.obtarix.routemap.ui.splash.SplashActivity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash refreshes the premium status on every start (PremiumRefresher). */
@RunWith(RobolectricTestRunner.class)
public class PaywallPremiumRefreshTest {

    private SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    private void start() {
        // The assertions follow directly, so the refresh must complete within setup's create,
        // start and resume.
        Robolectric.buildActivity(SplashActivity.class).setup();
    }

    private List<String> shortcutIds() {
        List<String> ids = new ArrayList<>();
        ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        for (ShortcutInfo info : shortcuts.getDynamicShortcuts()) ids.add(info.getId());
        return ids;
    }

    @After
    public void unpaid() {
        Adapty.setProfileForTest(null);
    }

    /** A stored premium flag without a purchase behind it goes; the offer shortcut comes back. */
    @Test
    public void freeUserStaysFree() {
        // A true "Premium" with no Adapty profile must be cleared by the start, and the offer
        // shortcut must be back.
        prefs().edit().putBoolean("Premium", true).commit();
        start();
        assertFalse(AppPrefs.INSTANCE.isPremium());
        assertTrue(shortcutIds().contains("offer"));
    }

    @Test
    public void freeCountryUserIsPremium() {
        // Free-country status plus stored user details, with no purchase, must give premium and
        // remove the offer shortcut.
        AppPrefs.INSTANCE.setUserFromFreeCountry();
        AppPrefs.INSTANCE.setUserDetails(new User("ana", "ana@example.com", "Ana", ""));
        start();
        assertTrue(AppPrefs.INSTANCE.isPremium());
        assertFalse(shortcutIds().contains("offer"));
    }

    @Test
    public void expiredInfluencerPromoEnds() {
        prefs().edit().putBoolean("Influencer", true).putString("PromoDate", "2020-01-31").commit();
        start();
        assertFalse(AppPrefs.INSTANCE.isPremium());
        // Reading with a default of true means the key must be stored as false; removing it would
        // fail this check.
        assertFalse(prefs().getBoolean("Influencer", true));
    }

    @Test
    public void activePurchaseMakesPremium() {
        Adapty.setProfileForTest(new AdaptyProfile(Collections.singletonMap("premium", new AdaptyProfile.AccessLevel(true))));
        start();
        assertTrue(AppPrefs.INSTANCE.isPremium());
    }
}
