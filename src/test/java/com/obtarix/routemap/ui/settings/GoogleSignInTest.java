/*
 * Drives the settings sign-in sheet and checks what it leaves behind. With a Google account on the
 * shadowed AccountManager, it checks the stored user, the session cookie and the visible avatar.
 * Without an account, it checks for an error toast and no stored user. Both tests go through
 * signInFromSheet, which relies on openSettings having already started the backend and reached
 * settings from the main screen.
 */
package com.obtarix.routemap.ui.settings;

import static com.obtarix.routemap.ui.settings.SettingsTestSupport.openSettings;
import static com.obtarix.routemap.ui.settings.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.view.View;
import app.binding.CheckableCardBinding;
import app.binding.SettingsItemsBinding;
import app.prefs.AppPrefs;
import com.obtarix.routemap.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Sign in with Google from the settings sheet: the backend's user and session cookie are stored. */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {

    /**
     * Two clicks in order: the caption row opens the sign-in bottom sheet, then the sheet's card
     * starts sign-in. The intent that clickStarts returns is not needed, only its click and looper
     * idling.
     */
    private static void signInFromSheet(SettingsActivity settings) {
        SettingsTestSupport.clickStarts(settings, ((SettingsItemsBinding) settings.binding).caption);
        CheckableCardBinding sheet = (CheckableCardBinding) settings.getBottomSheetSignIn().binding;
        sheet.card.performClick();
    }

    @Test
    public void signsInWithTheDeviceAccount() {
        // The account is registered before settings opens, so the sign-in flow has a device
        // account to pick. The second test adds none and so reaches the error path.
        Shadows.shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("ana.lima@example.com", "com.google"));
        SettingsActivity settings = openSettings();
        signInFromSheet(settings);
        waitFor(() -> AppPrefs.INSTANCE.getUser() != null);
        assertEquals("ana.lima@example.com", AppPrefs.INSTANCE.getUser().getEmail());
        // Only the cookie's prefix is checked, because the session value is whatever the backend
        // issued.
        assertTrue(AppPrefs.sharedPref.getString("cookie", "").startsWith("sessionid="));
        assertEquals(View.VISIBLE, settings.binding.avatar.getVisibility());
    }

    @Test
    public void withoutAccountStaysSignedOut() {
        SettingsActivity settings = openSettings();
        signInFromSheet(settings);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(settings.getString(R.string.toast_sign_in_error), ShadowToast.getTextOfLatestToast());
        assertNull(AppPrefs.INSTANCE.getUser());
    }
}
