/*
 * Redeems promo codes on PromoActivity, opened from the settings label row. Each test registers a
 * code on the backend where needed, types it, taps submit and waits for the progress bar to hide.
 * The result is then read from started activities, the toast and the PromoDate preference. A dated
 * code stores its date and leads to MainActivity. A code with a placement opens that paywall for a
 * result with request code 300. Empty or unknown codes show the promo error.
 */
package com.obtarix.routemap.ui.settings;

import static com.obtarix.routemap.ui.settings.SettingsTestSupport.clickStarts;
import static com.obtarix.routemap.ui.settings.SettingsTestSupport.open;
import static com.obtarix.routemap.ui.settings.SettingsTestSupport.openSettings;
import static com.obtarix.routemap.ui.settings.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import app.binding.SettingsItemsBinding;
import app.prefs.AppPrefs;
import com.obtarix.routemap.R;
import com.obtarix.routemap.adapty.CustomSubscription;
import com.obtarix.routemap.ui.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Redeem a promo code from settings: a code the backend issued grants premium until its date; empty or unknown codes are refused. */
@RunWith(RobolectricTestRunner.class)
public class PromoCodeTest {

    private static PromoActivity openPromo() {
        SettingsActivity settings = openSettings();
        return (PromoActivity) open(clickStarts(settings, ((SettingsItemsBinding) settings.binding).label));
    }

    private static void submit(PromoActivity promo, String code) {
        promo.binding.editText.setText(code);
        promo.binding.correctionTextView.performClick();
        // The progress bar is visible while the request runs, so its hiding marks the answer as
        // handled, whether it succeeded or failed.
        waitFor(() -> promo.binding.progressBar.getVisibility() != View.VISIBLE);
    }

    @Test
    public void issuedCodeGrantsPremiumUntilItsDate() {
        PromoActivity promo = openPromo();
        // Registered with an end date and no placement, so redeeming it stores that date and
        // finishes the screen.
        server.BackendServer.addPromoCode("TRIP2027", null, "2027-01-31", null, 1);
        submit(promo, "TRIP2027");
        waitFor(promo::isFinishing);
        Intent main = Shadows.shadowOf(promo).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("2027-01-31", AppPrefs.sharedPref.getString("PromoDate", null));
    }

    @Test
    public void placementCodeOpensItsPaywall() {
        PromoActivity promo = openPromo();
        // This code carries a placement id and no date, so the screen starts the paywall for a
        // result instead of finishing.
        server.BackendServer.addPromoCode("YEARLY50", "com.obtarix.yearly50special", null, null, 1);
        submit(promo, "YEARLY50");
        ShadowActivity.IntentForResult paywall = Shadows.shadowOf(promo).getNextStartedActivityForResult();
        assertEquals(CustomSubscription.class.getName(), paywall.intent.getComponent().getClassName());
        assertEquals("com.obtarix.yearly50special", paywall.intent.getStringExtra("placementID"));
        assertEquals(300, paywall.requestCode);
    }

    @Test
    public void emptyCodeIsRefused() {
        PromoActivity promo = openPromo();
        submit(promo, "");
        assertEquals(promo.getString(R.string.promocode_error), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(promo).getNextStartedActivity());
    }

    @Test
    public void unknownCodeIsRefused() {
        PromoActivity promo = openPromo();
        submit(promo, "NOSUCHCODE");
        assertEquals(promo.getString(R.string.promocode_error), ShadowToast.getTextOfLatestToast());
        // A refused code leaves PromoDate unset, so no premium period is recorded.
        assertNull(AppPrefs.sharedPref.getString("PromoDate", null));
    }
}
