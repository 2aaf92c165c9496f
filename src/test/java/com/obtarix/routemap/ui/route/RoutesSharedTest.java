/*
 * A Robolectric test that shares text holding three coordinate stops to the app. It checks that
 * the manifest's share alias resolves to MainActivity, and that the stops are routed through the
 * local directions server. The returned road path must come back thinned to 80 points, all within
 * the box of the stops.
 */
package com.obtarix.routemap.ui.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.obtarix.routemap.model.route.RoutePoint;
import com.obtarix.routemap.ui.main.MainActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.DirectionsServer;

@RunWith(RobolectricTestRunner.class)
public class RoutesSharedTest extends RoutesTestBase {

    /**
     * A route shared to the app opens the main screen (through the manifest's share alias); its
     * stops go pair by pair to the directions server and the road points come back as the route.
     */
    @Test
    public void sharedRouteComesBackSnapped() throws InterruptedException {
        // DirectionsServer is started before MainActivity exists, so the app's first directions
        // request already has an answer.
        DirectionsServer.start();
        Intent share = new Intent(Intent.ACTION_SEND)
                .setClassName(RuntimeEnvironment.getApplication(), "com.obtarix.routemap.ui.main.SharedRouteActivity")
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Our trip: 48.8566,2.3522 then 50.1109,8.6821 then 52.5200,13.4050");
        // SharedRouteActivity is an activity alias, so resolving the intent must give MainActivity
        // as its target.
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(share, 0).activityInfo.targetActivity);
        // Robolectric does not follow aliases, so MainActivity is built directly with the share
        // intent as its launch intent.
        main = Robolectric.buildActivity(MainActivity.class, share).setup().visible().get();
        // Both conditions must hold: the sharing state must have gone back to false and the route
        // must be non-empty. Either one alone could be seen before the snapped route is set.
        await(() -> !main.getSharingState().getValue() && !points().isEmpty());

        List<RoutePoint> route = points();
        // Paris-Frankfurt and Frankfurt-Berlin are ~480 and ~420 km: the server's path has a point
        // about every kilometre, thinned by the app to 80.
        assertEquals(80, route.size());
        assertTrue(route.get(0).isOrigin());
        // Index 79 is the last of the 80 points, so it must be the destination, and the middle
        // point (index 40) must come from the road path.
        assertTrue(route.get(79).isDestination());
        assertTrue(route.get(40).isRealRoute());
        assertFalse(main.getSharingState().getValue());
        // Every point lies on the legs between the shared stops.
        for (RoutePoint point : route) {
            double lon = point.getPoint().longitude();
            double lat = point.getPoint().latitude();
            // The box is the stops' range with a small margin: lon 2.3522 to 13.4050 and lat
            // 48.8566 to 52.5200.
            assertTrue(lon > 2.35 && lon < 13.41 && lat > 48.85 && lat < 52.53);
        }
    }
}
