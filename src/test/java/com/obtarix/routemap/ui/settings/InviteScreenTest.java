/*
 * Checks the invite screen reached from the settings invite row. Once the backend has answered, it
 * must show a six-character code and a status beginning with 0/3, and a tap on the title must copy
 * the code to the system clipboard.
 */
package com.obtarix.routemap.ui.settings;

import static com.obtarix.routemap.ui.settings.SettingsTestSupport.clickStarts;
import static com.obtarix.routemap.ui.settings.SettingsTestSupport.open;
import static com.obtarix.routemap.ui.settings.SettingsTestSupport.openSettings;
import static com.obtarix.routemap.ui.settings.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import app.binding.SettingsItemsBinding;
import app.prefs.AppPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Invite friends (the settings' invite row, action 5): the backend hands out the user's code and its count; copy puts it on the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class InviteScreenTest {

    @Test
    public void showsAndCopiesTheInviteCode() {
        SettingsActivity settings = openSettings();
        // The invite code is fetched for this user id, so the id must be stored before the screen
        // opens.
        AppPrefs.editor.putString("USER_ID", "invite-user-1").commit();
        InviteActivity invite = (InviteActivity) open(clickStarts(settings, ((SettingsItemsBinding) settings.binding).inviteRow));
        // Both the status text and the code must be filled, since both arrive from the backend and
        // the asserts below read them together.
        waitFor(() -> invite.binding.statusView.getText().length() > 0 && invite.getInviteCode().length() > 0);
        assertEquals(6, invite.getInviteCode().length());
        assertEquals(invite.getInviteCode(), invite.binding.subtitleView.getText().toString());
        assertTrue(invite.binding.statusView.getText().toString().startsWith("0/3"));
        invite.binding.titleView.performClick();
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(invite.getInviteCode(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
