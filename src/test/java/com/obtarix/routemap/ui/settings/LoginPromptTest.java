/*
 * Covers the signed-out path, where the settings subtitle row shows a Compose login prompt instead
 * of starting a screen. logIn adds a Google account, opens the prompt, checks for its maybe-later
 * text, taps Log in, and waits for both a stored user and the end of loading. The two tests differ
 * only in Remote Config values. With none, the user is neither from a free country nor premium;
 * with free_countries set to true, both flags turn on.
 */
package com.obtarix.routemap.ui.settings;

import static com.obtarix.routemap.ui.settings.SettingsTestSupport.clickStarts;
import static com.obtarix.routemap.ui.settings.SettingsTestSupport.openSettings;
import static com.obtarix.routemap.ui.settings.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.view.View;
import app.prefs.AppPrefs;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obtarix.routemap.ComposeScreen;
import com.obtarix.routemap.R;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Signed out, the settings "Sign in" row (action 22) opens the Compose login prompt; its Log in signs in, with premium only in a free country. */
@RunWith(RobolectricTestRunner.class)
public class LoginPromptTest {

    /**
     * Remote Config test values are static, so they are cleared after each test to keep the
     * free-country value from leaking into the next one.
     */
    @After
    public void noConsole() {
        FirebaseRemoteConfig.setValuesForTest(Map.of());
    }

    /** Signs in through the prompt as [email]; the settings screen once the user is stored. */
    private static SettingsActivity logIn(String email) {
        Shadows.shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account(email, "com.google"));
        SettingsActivity settings = openSettings();
        // The avatar is hidden while signed out; the tests later expect it visible as the result
        // of signing in.
        assertEquals(View.GONE, settings.binding.avatar.getVisibility());
        clickStarts(settings, settings.binding.subtitle);
        assertTrue(ComposeScreen.texts(settings).contains(settings.getString(R.string.maybe_later)));
        assertTrue(ComposeScreen.click(settings, settings.getString(R.string.login)));
        // Waiting on the user alone is not enough: loadingState must also be false, so the avatar
        // and premium flags are settled before callers assert on them.
        waitFor(() -> AppPrefs.INSTANCE.getUser() != null && !settings.loadingState.getValue());
        return settings;
    }

    @Test
    public void signedOutLogsInFromThePrompt() {
        SettingsActivity settings = logIn("rui.costa@example.com");
        assertEquals("rui.costa@example.com", AppPrefs.INSTANCE.getUser().getEmail());
        assertFalse(settings.loadingState.getValue());
        assertEquals(View.VISIBLE, settings.binding.avatar.getVisibility());
        // Remote Config lists no free country (no config server), and billing answers unpaid.
        assertFalse(AppPrefs.INSTANCE.isUserFromFreeCountry());
        assertFalse(AppPrefs.INSTANCE.isPremium());
    }

    @Test
    public void freeCountryLoginGrantsPremium() {
        FirebaseRemoteConfig.setValuesForTest(Map.of("free_countries", "true"));
        logIn("sam.okafor@example.com");
        assertTrue(AppPrefs.INSTANCE.isUserFromFreeCountry());
        assertTrue(AppPrefs.INSTANCE.isPremium());
    }
}
