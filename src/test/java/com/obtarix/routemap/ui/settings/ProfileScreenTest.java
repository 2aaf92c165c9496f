/*
 * Checks ProfileActivity opened from the settings avatar. With a stored user, it shows the name
 * and email, opens and cancels the delete-account sheet, then confirms logout. Logout finishes the
 * screen and clears the user. Built with no user stored, the activity finishes during setup.
 */
package com.obtarix.routemap.ui.settings;

import static com.obtarix.routemap.ui.main.MainScreenSteps.shows;
import static com.obtarix.routemap.ui.settings.SettingsTestSupport.clickStarts;
import static com.obtarix.routemap.ui.settings.SettingsTestSupport.open;
import static com.obtarix.routemap.ui.settings.SettingsTestSupport.openSettings;
import static com.obtarix.routemap.ui.settings.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.prefs.AppPrefs;
import com.obtarix.routemap.R;
import com.obtarix.routemap.model.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Profile from the settings avatar: shows the stored user and logs out; signed out it closes at once. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreenTest {

    @Test
    public void showsUserAndLogsOut() {
        SettingsActivity settings = openSettings();
        AppPrefs.INSTANCE.setUserDetails(new User("ana", "ana@example.com", "Ana Lima", ""));
        // The user is stored first, then updateProfile lets settings pick it up before the avatar
        // is clicked to open the profile.
        settings.updateProfile();
        ProfileActivity profile = (ProfileActivity) open(clickStarts(settings, settings.binding.avatar));
        assertEquals("Ana Lima", profile.binding.badgeText.getText().toString());
        assertEquals("ana@example.com", profile.binding.valueText.getText().toString());
        // The account menu's delete entry opens the delete sheet with its texts; its back closes it.
        profile.binding.endIcon.performClick();
        profile.binding.titleText.performClick();
        assertTrue(shows(profile.bindingDeleteBottom.getRoot(), profile.getString(R.string.delete_account_title)));
        assertTrue(shows(profile.bindingDeleteBottom.cardView, profile.getString(R.string.delete_account_confirm)));
        assertEquals(profile.getString(R.string.cancel), profile.bindingDeleteBottom.labelView.getText().toString());
        // Cancel closes the delete sheet before the logout entry is used, so deletion is never
        // confirmed here.
        profile.bindingDeleteBottom.labelView.performClick();
        profile.binding.subtitleText.performClick();
        assertTrue(shows(profile.bindingLogoutBottom.getRoot(), profile.getString(R.string.logout_title)));
        assertTrue(shows(profile.bindingLogoutBottom.cardView, profile.getString(R.string.logout_confirm)));
        profile.bindingLogoutBottom.cardView.performClick();
        // waitFor runs the main looper until isFinishing turns true, since finishing follows the
        // logout work.
        waitFor(profile::isFinishing);
        assertTrue(profile.isFinishing());
        assertNull(AppPrefs.INSTANCE.getUser());
    }

    @Test
    public void signedOutClosesAtOnce() {
        // openSettings still sets up the backend and preferences, but no user is stored, so setup
        // alone must finish the profile.
        openSettings();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertTrue(profile.isFinishing());
    }
}
