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
import com.obtarix.routemap.ComposeScreen;
import com.obtarix.routemap.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Signed out, the settings "Sign in" row (action 22) opens the Compose login prompt; its Log in signs in. */
@RunWith(RobolectricTestRunner.class)
public class LoginPromptTest {

    @Test
    public void signedOutLogsInFromThePrompt() {
        Shadows.shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("rui.costa@example.com", "com.google"));
        SettingsActivity settings = openSettings();
        assertEquals(View.GONE, settings.binding.avatar.getVisibility());
        clickStarts(settings, settings.binding.subtitle);
        assertTrue(ComposeScreen.texts(settings).contains(settings.getString(R.string.maybe_later)));
        assertTrue(ComposeScreen.click(settings, settings.getString(R.string.login)));
        waitFor(() -> AppPrefs.INSTANCE.getUser() != null && !settings.loadingState.getValue());
        assertEquals("rui.costa@example.com", AppPrefs.INSTANCE.getUser().getEmail());
        assertFalse(settings.loadingState.getValue());
        assertEquals(View.VISIBLE, settings.binding.avatar.getVisibility());
    }
}
