/*
 * Checks what ShortcutActivity starts for each dynamic shortcut. publishedShortcut runs
 * SplashActivity so the app publishes its shortcuts, then takes the intent with the given id from
 * ShortcutManager. Each test therefore uses exactly what the app published. Preferences or premium
 * state are then changed as needed, ShortcutActivity is built with that intent, and the first
 * activity it starts is the result. Help depends on the export count, offer on premium state, and
 * journey on the intro being done.
 */
package com.obtarix.routemap.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import androidx.browser.customtabs.CustomTabsIntent;
import app.prefs.AppPrefs;
import com.obtarix.routemap.R;
import com.obtarix.routemap.adapty.CustomSubscription;
import com.obtarix.routemap.ui.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShortcutActivityTest {

    /**
     * Shared by all helpers, both for looking up shortcuts and for writing preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The shortcut's intent as the splash's premium refresh published it (billing answers unpaid). */
    private Intent publishedShortcut(String id) {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Shortcuts are matched by id; if none matches, the test fails at once.
        for (ShortcutInfo shortcut : context.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            if (shortcut.getId().equals(id)) return shortcut.getIntent();
        }
        throw new AssertionError("shortcut not published: " + id);
    }

    private void introDone() {
        // Writes the same pair of flags SplashActivityTest sets to skip the intro.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("firstOpen", true).putBoolean("intro_completed", true).commit();
    }

    private Intent startedBy(Intent shortcut) {
        ShortcutActivity activity = Robolectric.buildActivity(ShortcutActivity.class, shortcut).setup().get();
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void helpAfterFifteenExportsOpensFeedbackFormInCustomTab() {
        Intent shortcut = publishedShortcut("help");
        // With 15 exports stored, help opens the form in a custom tab. With the default count in
        // the next test, help composes mail instead.
        AppPrefs.INSTANCE.setCompleted(15);
        Intent started = startedBy(shortcut);
        assertEquals("https://forms.studio.example/feedback", started.getDataString());
        assertEquals("com.android.chrome", started.getPackage());
        assertTrue(started.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }

    @Test
    public void helpBeforeFifteenExportsComposesFeatureRequestMail() {
        Intent started = startedBy(publishedShortcut("help"));
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertEquals("connect@routeapp.example", started.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("com.google.android.gm", started.getPackage());
        // The body must hold a two-letter lowercase country code ending its line; (?s) lets .*
        // cross line breaks.
        assertTrue(started.getStringExtra(Intent.EXTRA_TEXT).matches("(?s).*Country : [a-z]{2}\n.*"));
    }

    @Test
    public void offerOpensPaywall() {
        Intent started = startedBy(publishedShortcut("offer"));
        assertEquals(CustomSubscription.class.getName(), started.getComponent().getClassName());
        assertEquals("com.obtarix.yearly50special", started.getStringExtra("placementID"));
        assertEquals("offer_shortcut", started.getStringExtra("source"));
    }

    @Test
    public void offerWhenAlreadyPremiumSaysSoAndOpensApp() {
        Intent shortcut = publishedShortcut("offer");
        // Premium is switched on after publishing, so the same offer intent now gets a toast and
        // MainActivity instead of the paywall.
        AppPrefs.INSTANCE.updatePremiumShortcuts(context, true);
        introDone();
        Intent started = startedBy(shortcut);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(context.getString(R.string.toast_offer_shortcut_block), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void journeyContinuesToMainOnceIntroIsDone() {
        Intent shortcut = publishedShortcut("journey");
        introDone();
        assertEquals(MainActivity.class.getName(), startedBy(shortcut).getComponent().getClassName());
    }
}
