/*
 * Robolectric tests for saving routes from the main screen's route options. One test checks the
 * free-user limit: after one saved route, the next save request opens the pro sheet, whose button
 * starts the paywall with fixed placement and source extras. The other test checks that a name
 * already in use is refused while the name sheet stays open. Both tests build the route and save
 * it through the shared RoutesTestBase steps.
 */
package com.obtarix.routemap.ui.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import com.obtarix.routemap.R;
import com.obtarix.routemap.adapty.CustomSubscription;
import com.obtarix.routemap.ui.main.MainScreenSteps;
import com.obtarix.routemap.model.SavedLocation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import app.prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class RoutesSaveTest extends RoutesTestBase {

    /** Internet is up, so the place search would run on typing. */
    private static void online() {
        // The active network is given the INTERNET capability, so the app's connectivity check
        // passes while the route name is typed.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);
    }

    /** A free user keeps one route; asking to save a second opens the "save route pro" sheet. */
    @Test
    public void freeUserSavesOneRouteThenSeesPro() {
        online();
        openMain();
        route(48.85, 2.35, 52.52, 13.40);
        saveAs("Paris to Berlin");

        assertEquals(1, saved().size());
        assertEquals("Paris to Berlin", saved().get(0).getText());
        // The stored route keeps both picked stops. The same route is also written to AppPrefs,
        // whose second point has lon 13.40.
        assertEquals(2, saved().get(0).getSavedLocation().getRoutePointList().size());
        SavedLocation stored = AppPrefs.INSTANCE.getSavedRoute();
        assertEquals(13.40, stored.getRoutePointList().get(1).getPoint().longitude(), 1e-9);
        // Typing the name started no place search.
        assertNull(main.getMainViewModel().getRouteJob());
        // The search progress bar stays hidden, which matches the null route job above.
        assertEquals(View.GONE, main.bindingBottom.progressBar.getVisibility());

        click(main.binding.menuButton);
        // This is the same "save" tap as in saveAs; with one route already saved, a free user is
        // shown the pro sheet instead of the name input.
        click(main.bindingRouteBottom.firstText);
        assertTrue(com.obtarix.routemap.ui.main.MainScreenSteps.shows(main.bindingSaveProBottom.containerLayout, main.getString(com.obtarix.routemap.R.string.button_get_pro)));
        assertEquals(main.getString(com.obtarix.routemap.R.string.not_now), main.bindingSaveProBottom.labelView.getText().toString());
        click(main.bindingSaveProBottom.containerLayout);
        // The paywall is CustomSubscription, started with placementID and source extras that name
        // this flow. The earlier saved route is left untouched.
        Intent paywall = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(CustomSubscription.class.getName(), paywall.getComponent().getClassName());
        assertEquals("com.obtarix.routes", paywall.getStringExtra("placementID"));
        assertEquals("save_route_pro", paywall.getStringExtra("source"));
        assertEquals(1, saved().size());
    }

    /** A name already taken is refused and the sheet stays open; another name is saved. */
    @Test
    public void duplicateNameRefused() {
        premium();
        openMain();
        route(48.85, 2.35, 52.52, 13.40);
        saveAs("Trip");
        // The second save uses a name already stored, so only one row exists, the route_name_taken
        // message is shown, and the name dialog stays open.
        saveAs("Trip");
        assertEquals(1, saved().size());
        assertEquals(main.getString(R.string.route_name_taken), MainScreenSteps.message(main));
        assertTrue(main.getSearchDialog().isShowing());

        // The dialog is still open, so a new name is typed straight into the same input without
        // going through the options again.
        main.bindingBottom.searchInput.setText("Trip 2");
        main.bindingBottom.searchInput.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        assertEquals(2, saved().size());
        assertNotNull(saved().get(1).getSavedLocation());
        assertEquals("Trip 2", saved().get(1).getText());
    }
}
