/*
 * Checks ReferalActivity with a code the backend really issued and with one it never did.
 * friendsCode gets a real code by running the invite screen as one user. It then switches USER_ID
 * to another user with an empty invite code, so the referral is entered by someone other than the
 * code's owner. A known code is stored as the referral code and leads to MainActivity. An unknown
 * code shows the referral toast and starts nothing.
 */
package com.obtarix.routemap.ui.settings;

import static com.obtarix.routemap.ui.settings.SettingsTestSupport.openSettings;
import static com.obtarix.routemap.ui.settings.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import app.prefs.AppPrefs;
import com.obtarix.routemap.R;
import com.obtarix.routemap.ui.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Enter a friend's referral code: a code the backend handed out is credited; an unknown one is refused. */
@RunWith(RobolectricTestRunner.class)
public class ReferralCodeTest {

    /** A friend's invite code, as the friend's invite screen got it from the backend. */
    private static String friendsCode() {
        openSettings();
        AppPrefs.editor.putString("USER_ID", "referral-friend").commit();
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        waitFor(() -> invite.getInviteCode().length() > 0);
        // The user is switched and invite_code emptied only after the fetch. The fetched code
        // stays held by the invite activity, and the redeemer becomes a fresh user.
        AppPrefs.editor.putString("USER_ID", "referral-new-user").putString("invite_code", "").commit();
        return invite.getInviteCode();
    }

    private static ReferalActivity enter(String code) {
        ReferalActivity referral = Robolectric.buildActivity(ReferalActivity.class).setup().visible().get();
        referral.binding.editText.setText(code);
        // No waiting here; each test waits on its own outcome, either finishing or a toast.
        referral.binding.correctionTextView.performClick();
        return referral;
    }

    @Test
    public void knownCodeIsCredited() {
        String code = friendsCode();
        ReferalActivity referral = enter(code);
        waitFor(referral::isFinishing);
        Intent main = Shadows.shadowOf(referral).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(code, AppPrefs.INSTANCE.getReferralCode());
    }

    @Test
    public void unknownCodeIsRefused() {
        openSettings();
        ReferalActivity referral = enter("ZZZZZZZ");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(referral.getString(R.string.referral_app), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(referral).getNextStartedActivity());
    }
}
