/*
 * Robolectric tests for the saved-routes list and its storage. They save routes through the main
 * screen and open RouteActivity from the route options. The tests swipe a row to reveal its delete
 * icon, pick a row, and hand the activity's result back to main by hand, checking the points
 * loaded onto the map. A second test closes the shared RouteDatabase and checks that a new
 * instance reads the same rows from disk.
 */
package com.obtarix.routemap.ui.route;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RoutesListTest extends RoutesTestBase {

    /** Route options → "load" opens the saved routes for a result. */
    private RouteActivity openSavedRoutes() {
        click(main.binding.menuButton);
        click(main.bindingRouteBottom.secondText);
        // RouteActivity must have been started for result; its intent is used below to build the
        // activity that Robolectric only recorded.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RouteActivity.class.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(RouteActivity.class, started.intent).setup().visible().get();
    }

    /** A swipe across the row, as a finger would do it. */
    private static void swipe(RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        // The gesture runs along the row's vertical centre, starting 5 px inside the list's right
        // edge.
        float y = row.getTop() + row.getHeight() / 2f;
        float from = list.getWidth() - 5f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        // There are ten moves, each 10 ms apart and each 1/10 of the start x further left, so the
        // last move reaches x = 0. For example, on a 1080 px list the moves go from 1075 down in
        // 107.5 px steps.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from - i * from / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 0f, y, 0));
        // Two seconds of main-looper time let the swipe animation settle before the row is
        // inspected.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** Two routes listed; one deleted by a swipe and its icon; the other picked and shown on the map. */
    @Test
    public void listDeletePickAndLoad() {
        premium();
        openMain();
        route(48.85, 2.35, 52.52, 13.40);
        saveAs("Paris to Berlin");
        click(main.binding.menuButton);
        // After each save, these two taps clear the map, so both routes exist only in the database
        // when the list opens; the points check below proves it.
        click(main.bindingRouteBottom.fifthText);
        click(main.bindingDeleteBottom.subtitleLabel);
        route(40.42, -3.70, 41.39, 2.17);
        saveAs("Madrid to Barcelona");
        click(main.binding.menuButton);
        click(main.bindingRouteBottom.fifthText);
        click(main.bindingDeleteBottom.subtitleLabel);
        assertEquals(0, points().size());

        RouteActivity routes = openSavedRoutes();
        RecyclerView list = routes.binding.recyclerView;
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, routes.binding.container.getVisibility());

        View first = list.findViewHolderForAdapterPosition(0).itemView;
        swipe(list, first);
        // The row is looked up again after the swipe; the delete icon must be visible on row 0
        // before it is tapped.
        View deleteIcon = list.findViewHolderForAdapterPosition(0).itemView.findViewById(com.obtarix.routemap.R.id.route_icon);
        assertEquals(View.VISIBLE, deleteIcon.getVisibility());
        click(deleteIcon);
        // The swiped row held the first saved route, so only "Madrid to Barcelona" remains, both
        // in the adapter and in the database.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, saved().size());
        assertEquals("Madrid to Barcelona", saved().get(0).getText());

        click(list.findViewHolderForAdapterPosition(0).itemView);
        click(routes.binding.footer);
        ShadowActivity shadow = Shadows.shadowOf(routes);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());

        // An intent naming RouteActivity matches the one main started for result, so the result
        // code and data are delivered as that request's answer.
        Shadows.shadowOf(main).receiveResult(
                new android.content.Intent(main, RouteActivity.class), shadow.getResultCode(), shadow.getResultIntent());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The loaded route is the one that remains: its two points have longitudes -3.70 and 2.17.
        assertEquals(2, points().size());
        assertEquals(-3.70, points().get(0).getPoint().longitude(), 1e-9);
        assertEquals(2.17, points().get(1).getPoint().longitude(), 1e-9);
    }

    /** The saved routes outlive the database object: a new one opened on the same file reads them back. */
    @Test
    public void roomKeepsRoutesAcrossOpens() {
        premium();
        openMain();
        route(48.85, 2.35, 52.52, 13.40);
        saveAs("Paris to Berlin");
        // Closing the database and clearing the cached instance makes saved() open a new
        // RouteDatabase on the same file, so these rows must come from disk.
        RouteDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
        RouteDatabase.instance = null;

        assertEquals(1, saved().size());
        RouteEntity entity = saved().get(0);
        assertEquals("Paris to Berlin", entity.getText());
        assertEquals(52.52, entity.getSavedLocation().getRoutePointList().get(1).getPoint().latitude(), 1e-9);
        // The single saved route was the first row written, so its generated id is 1.
        assertEquals(1, entity.getId());
    }
}
