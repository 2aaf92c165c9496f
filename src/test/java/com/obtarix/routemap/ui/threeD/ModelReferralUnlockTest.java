/*
 * Tests the referral unlock of the Indian models. Each test sets the SIM country to India, starts
 * the local backend, clears the unlocks, and opens the picker for a user whose invite code has a
 * set number of uses registered through BackendReferrals. The picker asks the backend
 * asynchronously, so each test first polls with ModelScreens.waitFor for a visible effect. With
 * three friends that effect is AppPrefs.isIndian turning true; with two it is getPhotoCount
 * reaching 2.
 */
package com.obtarix.routemap.ui.threeD;

import static com.obtarix.routemap.ui.threeD.ModelScreens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.ProgressBar;
import app.model.ui.PreferenceStore;
import app.prefs.AppPrefs;
import com.obtarix.routemap.BackendReferrals;
import com.obtarix.routemap.R;
import com.obtarix.routemap.ui.main.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Job 3, Indian models: for a free user in India the picker asks the backend how many friends used
 * the user's invite code; three unlock the Indian models, fewer keep them locked.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelReferralUnlockTest {

    private MainActivity main;

    @Before
    public void open() {
        server.BackendServer.start();
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The country is set before MainActivity opens, so it is known from the first screen on.
        Shadows.shadowOf(telephony).setSimCountryIso("in");
        PreferenceStore.INSTANCE.getUnlockedIds().clear();
        main = ModelScreens.openMain();
        ModelScreens.routeOfThree(main);
    }

    /** The picker of app user [userId], whose invite code [friends] friends have entered. */
    private ModelActivity pickerWithFriends(String userId, int friends) {
        // The user ID is committed synchronously before the long press, so the picker's backend
        // request carries it.
        AppPrefs.editor.putString("USER_ID", userId).commit();
        // The invite code is derived from the user ID, so each test's own ID keeps its referral
        // count apart from the other test's.
        BackendReferrals.applied(BackendReferrals.inviteCode(userId), friends);
        return ModelScreens.longPressStop(main);
    }

    @Test
    public void threeFriendsUnlockIndianModels() {
        ModelActivity picker = pickerWithFriends("india-three-friends", 3);
        ModelScreens.waitFor(AppPrefs.INSTANCE::isIndian);
        // waitFor gives up quietly after about 10 s, so this assertion is what turns a timeout
        // into a failure.
        assertTrue(AppPrefs.INSTANCE.isIndian());
        // The "Indian models unlocked" sheet, closed by its button.
        assertTrue(picker.getDialog().isShowing());
        // contentLayout is the sheet's button; clicking it must dismiss the sheet.
        click(picker.getDialog().findViewById(R.id.contentLayout));
        assertFalse(picker.getDialog().isShowing());

        click(ModelScreens.modelRow(picker, "rickshaw"));
        // Once unlocked, the rickshaw is taken with no sheet at all.
        assertFalse(picker.getDialog().isShowing());
        click(picker.binding.titleText);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        ModelScreens.returnTo(main, picker);
        assertEquals("rickshaw", ModelScreens.stop(main).getModel().getModelFile());
    }

    @Test
    public void twoFriendsKeepThemLocked() {
        ModelActivity picker = pickerWithFriends("india-two-friends", 2);
        // waitFor stops quietly after about 10 s, so the assertion below is what fails if the
        // count never arrives.
        ModelScreens.waitFor(() -> picker.getPhotoCount() == 2);
        assertEquals(2, picker.getPhotoCount());
        assertFalse(AppPrefs.INSTANCE.isIndian());

        // The rickshaw offers the invite sheet at 2 of 3 friends, and leaving gives the point nothing.
        click(ModelScreens.modelRow(picker, "rickshaw"));
        assertTrue(picker.getDialog().isShowing());
        // 2 of 3 is 66.7 percent, and the bar must show 66, so the share is truncated rather than
        // rounded.
        assertEquals(66, ((ProgressBar) picker.getDialog().findViewById(R.id.inviteProgress)).getProgress());
        click(picker.binding.titleText);
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(picker).getResultCode());
    }
}
