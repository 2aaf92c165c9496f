/*
 * Route-editing tests on MainActivity, covering picks made through MainScreenSteps, map taps, undo
 * and redo, the clear dialog and the redo paywall. open() commits the three tutorial-done flags to
 * the package-named preferences before building the activity, so no tutorial step catches the
 * taps. Assertions read mapManager's route points together with the route history's actions and
 * cursor. In these tests redoButton removes the last edit and iconMiddle re-applies it.
 */
package com.obtarix.routemap.ui.main;

import static com.obtarix.routemap.ui.main.MainScreenSteps.click;
import static com.obtarix.routemap.ui.main.MainScreenSteps.message;
import static com.obtarix.routemap.ui.main.MainScreenSteps.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import com.obtarix.routemap.R;
import com.obtarix.routemap.adapty.CustomSubscription;
import com.obtarix.routemap.model.route.RoutePoint;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainRouteEditTest {

    private MainActivity main;

    /** A later open with the tutorials done, so the map takes taps and the stop button works. */
    @Before
    public void open() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the flags are stored before the activity reads them
        // during setup.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("end_tutorial", true).putBoolean("drag_tutorial", true)
                .putBoolean("tap_tutorial", true).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    private void routeOfThree() {
        // The picks go in this order: the start from labelSecondary, the destination from
        // labelPrimary, then a stop from iconEnd.
        pick(main, main.binding.labelSecondary, 48.85, 2.35);
        pick(main, main.binding.labelPrimary, 52.52, 13.40);
        pick(main, main.binding.iconEnd, 50.11, 8.68);
    }

    private List<RoutePoint> points() {
        return main.mapManager.getRoutePoints();
    }

    @Test
    public void picksAddStartDestinationAndStop() {
        routeOfThree();
        assertEquals(3, points().size());
        assertTrue(points().get(0).isOrigin());
        // The stop takes the old destination's place and the picked place becomes the destination.
        assertEquals(13.40, points().get(1).getPoint().longitude(), 1e-9);
        assertEquals(8.68, points().get(2).getPoint().longitude(), 1e-9);
        assertTrue(points().get(2).isDestination());
        // Each pick adds exactly one history action, giving 3 actions for 3 picks.
        assertEquals(3, main.getRouteHistory().getActions().size());
    }

    /** Tokyo Tower, the destination, picked as the start too: refused with the app's own message. */
    @Test
    public void startAtDestinationRefused() {
        pick(main, main.binding.labelSecondary, 35.689487, 139.691706);
        pick(main, main.binding.labelPrimary, 35.658581, 139.745438);
        // The start is picked again at exactly the destination's coordinates.
        pick(main, main.binding.labelSecondary, 35.658581, 139.745438);
        assertEquals(2, points().size());
        // The refused pick leaves the first start (longitude 139.691706) in place.
        assertEquals(139.691706, points().get(0).getPoint().longitude(), 1e-9);
        assertEquals(main.getString(R.string.same_start_destination), message(main));
    }

    @Test
    public void tapOnMapAddsStart() {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same spot, 50 ms apart, make a short tap rather than a drag.
        main.binding.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        main.binding.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10f, 10f, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, points().size());
        assertTrue(points().get(0).isOrigin());
        assertEquals(1, main.getRouteHistory().getActions().size());
    }

    @Test
    public void undoThenRedo() {
        routeOfThree();
        // The last pick is taken back: 3 points become 2, and the former destination (13.40) is
        // again the last point.
        click(main.binding.redoButton);
        assertEquals(2, points().size());
        assertEquals(13.40, points().get(1).getPoint().longitude(), 1e-9);
        click(main.binding.iconMiddle);
        assertEquals(3, points().size());
        // The edit is re-applied; a cursor of 2 points at the third action, index 2 of 3.
        assertEquals(2, main.getRouteHistory().getCursor());
    }

    /** The confirm sheet names its buttons; a cleared route stays cleared when the screen opens again. */
    @Test
    public void clearThroughDialog() {
        routeOfThree();
        // The preview stores the route, which the next start of the screen shows.
        click(main.binding.footerLayout);
        // The menu opens the route sheet, and its fifthText opens the delete sheet.
        click(main.binding.menuButton);
        click(main.bindingRouteBottom.fifthText);
        assertEquals(main.getString(R.string.delete_route_confirm), main.bindingDeleteBottom.subtitleLabel.getText().toString());
        // The sheet's label names are swapped against their texts: titleLabel shows the cancel
        // text and subtitleLabel the confirm text, so the click below confirms.
        assertEquals(main.getString(R.string.cancel), main.bindingDeleteBottom.titleLabel.getText().toString());
        assertTrue(MainScreenSteps.shows(main.bindingDeleteBottom.getRoot(), main.getString(R.string.delete_route_title)));
        click(main.bindingDeleteBottom.subtitleLabel);
        assertEquals(0, points().size());
        assertEquals(0, main.getRouteHistory().getActions().size());
        // With no actions left the cursor is -1, one before the first action.
        assertEquals(-1, main.getRouteHistory().getCursor());

        // A new instance reads whatever route was stored and must find it empty.
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        assertEquals(0, reopened.mapManager.getRoutePoints().size());
    }

    @Test
    public void freeUserRedoLimitOpensPaywall() {
        routeOfThree();
        click(main.binding.redoButton);
        Context context = RuntimeEnvironment.getApplication();
        // After the undo, the stored redo count is preloaded so that the next redo meets the
        // paywall instead of running.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt("redo_count", 24).commit();
        click(main.binding.iconMiddle);
        Intent paywall = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(CustomSubscription.class.getName(), paywall.getComponent().getClassName());
        assertEquals("app.redo.travel", paywall.getStringExtra("placementID"));
        // The route still has 2 points, so the redo was not applied.
        assertEquals(2, points().size());
    }
}
