/*
 * Tests the model picker's locks for a free user. Each test starts the local backend, clears the
 * unlocked ID set, opens MainActivity with a three-point route, and long-presses the middle stop
 * to get a ModelActivity. A locked model shows a sheet instead of being taken, and the sheet's
 * buttons start activities that the tests read from the picker's shadow. PreferenceStore.INSTANCE
 * is shared by all tests in the run, so its set is cleared both before and after each test to keep
 * an unlock from one test out of the next.
 */
package com.obtarix.routemap.ui.threeD;

import static com.obtarix.routemap.ui.threeD.ModelScreens.click;
import static com.obtarix.routemap.ui.threeD.ModelScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import app.model.ui.PreferenceStore;
import app.prefs.AppPrefs;
import com.obtarix.routemap.R;
import com.obtarix.routemap.adapty.CustomSubscription;
import com.obtarix.routemap.ui.main.MainActivity;
import com.obtarix.routemap.ui.settings.InviteActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowServiceManager;

/** Job 3: locked models for a free user (pro sheet, invite sheet) and a model unlocked after sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ModelLockTest {

    private MainActivity main;

    @Before
    public void open() {
        // Before any backend call: the app's backend client keeps the base URL it was built with.
        server.BackendServer.start();
        // This is cleared before MainActivity opens, so the picker never sees an earlier unlock
        // when it builds its list.
        PreferenceStore.INSTANCE.getUnlockedIds().clear();
        main = ModelScreens.openMain();
        ModelScreens.routeOfThree(main);
    }

    @After
    public void forgetUnlocks() {
        PreferenceStore.INSTANCE.getUnlockedIds().clear();
    }

    @Test
    public void proModelRefusedForFreeUserAndOffersPaywall() {
        ModelActivity picker = ModelScreens.longPressStop(main);
        click(ModelScreens.modelRow(picker, "helicopter"));
        assertTrue(picker.getDialog().isShowing());
        click(picker.getDialog().findViewById(R.id.itemsLayout));
        Intent paywall = Shadows.shadowOf(picker).getNextStartedActivity();
        assertEquals(CustomSubscription.class.getName(), paywall.getComponent().getClassName());
        // The paywall gets a "source" extra of "pro_models" here, while the video screens pass a
        // "placementID" instead.
        assertEquals("pro_models", paywall.getStringExtra("source"));

        // Leaving with the locked model gives the point nothing.
        click(picker.binding.titleText);
        assertTrue(picker.isFinishing());
        // Leaving by the title after a refusal sets no result. Once returnTo delivers that cancel,
        // the stop's model must still be null.
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(picker).getResultCode());
        ModelScreens.returnTo(main, picker);
        assertNull(ModelScreens.stop(main).getModel());
    }

    @Test
    public void indianModelInIndiaOffersInvite() {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country is set before the long press, so the picker opens already knowing the
        // device is in India.
        Shadows.shadowOf(telephony).setSimCountryIso("in");
        ModelActivity picker = ModelScreens.longPressStop(main);
        click(ModelScreens.modelRow(picker, "rickshaw"));
        assertTrue(picker.getDialog().isShowing());
        click(picker.getDialog().findViewById(R.id.inviteButtons));
        Intent invite = Shadows.shadowOf(picker).getNextStartedActivity();
        assertEquals(InviteActivity.class.getName(), invite.getComponent().getClassName());
    }

    @Test
    public void signedInFreeUserUnlocksOneProModel() {
        ModelActivity picker = ModelScreens.longPressStop(main);
        // Signed out, row 5 of the grid is the "Go Pro" card: it opens the sign-in sheet.
        click(row(picker.binding.routeList, 5));
        assertTrue(picker.getDialog().isShowing());
        // Google sign-in from the sheet's card, with the device's Google account (Credential
        // Manager's Play services provider is a stand-in).
        Shadows.shadowOf(AccountManager.get(picker)).addAccount(new Account("ana@example.com", "com.google"));
        // The credential service is marked unavailable before the sign-in card is clicked. The
        // checks below then expect the e-mail of the account added above on the stored user.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
        click(picker.getDialog().findViewById(R.id.signinCard));
        ShadowActivity shadow = Shadows.shadowOf(picker);
        // Sign-in and the backend login answer off the main thread, so this polls for the stored
        // user for up to about 10 s.
        ModelScreens.waitFor(() -> AppPrefs.INSTANCE.getUser() != null);
        assertEquals("ana@example.com", AppPrefs.INSTANCE.getUser().getEmail());
        // The backend's user: the sheet signs in with the backend login.
        assertEquals("ana", AppPrefs.INSTANCE.getUser().getUsername());
        // Robolectric records started activities without running them, so UnlockModelActivity is
        // built below from the recorded intent.
        Intent started = shadow.getNextStartedActivity();
        assertEquals(UnlockModelActivity.class.getName(), started.getComponent().getClassName());

        UnlockModelActivity unlock = Robolectric.buildActivity(UnlockModelActivity.class, started).setup().visible().get();
        // The paid models only: helicopter, train, rickshaw.
        click(row(unlock.findViewById(R.id.listView), 0));
        // One tap on the first paid row leaves exactly one entry in the unlock screen's items, and
        // that entry is 10.
        assertEquals(1, unlock.getItems().size());
        assertEquals(10, (int) unlock.getItems().get(0));
        unlock.finish();

        // Back on the map, the next long press lists the helicopter as unlocked.
        picker.getOnBackPressedDispatcher().onBackPressed();
        ModelScreens.returnTo(main, picker);
        picker = ModelScreens.longPressStop(main);
        click(ModelScreens.modelRow(picker, "helicopter"));
        click(picker.binding.titleText);
        // This time the helicopter is accepted: the picker sets RESULT_OK and the stop gets the
        // helicopter model file.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        ModelScreens.returnTo(main, picker);
        assertEquals("helicopter", ModelScreens.stop(main).getModel().getModelFile());
    }
}
