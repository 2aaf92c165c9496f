/*
 * Checks the place search in MainActivity's search sheet. The @Before step gives the active
 * network an INTERNET capability through the connectivity shadow, so the search is allowed to run.
 * searchFor builds the activity, opens the sheet, types the query and idles a second. Each test
 * then reads the places adapter's results and the visibility of the result list.
 */
package com.obtarix.routemap.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Job 1: searching a place in the main screen's search sheet. */
@RunWith(RobolectricTestRunner.class)
public class MainSearchTest {

    /** The device is online: the search runs only with an internet connection. */
    @Before
    public void online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The capabilities are attached to the active network, which is the network the online
        // check looks at.
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    private MainActivity searchFor(String query) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showBottomSheet(1);
        // Typing the text starts the debounced search; nothing is sent until the looper is idled
        // below.
        activity.bindingBottom.searchInput.setText(query);
        // Past the search's 300 ms debounce and the answer's delivery.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    @Test
    public void matchingQueryFillsResults() {
        MainActivity activity = searchFor("eiffel");
        // The first result's display place must be exactly "Eiffel Tower", and the list must be
        // shown.
        assertEquals("Eiffel Tower", activity.getPlacesAdapter().getResults().get(0).getDisplayPlace());
        assertEquals(View.VISIBLE, activity.bindingBottom.routeList.getVisibility());
    }

    @Test
    public void queryMatchingNothingLeavesResultsEmpty() {
        MainActivity activity = searchFor("qwxyzq");
        assertTrue(activity.getPlacesAdapter().getResults().isEmpty());
        // With no results the list is hidden (GONE), not just left empty.
        assertEquals(View.GONE, activity.bindingBottom.routeList.getVisibility());
    }
}
