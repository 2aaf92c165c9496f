/*
 * Walks the first-run tutorial on MainActivity and the delayed feedback prompt for Pro users. The
 * @Before step stores firstOpen and intro_completed but no tutorial flags, so the steps start from
 * the beginning. The drag, hold and double-tap steps each set their own flag (drag_tutorial,
 * hold_tutorial, tap_tutorial) in the package-named preferences, and a skip sets all three. Hint
 * texts are found with MainScreenSteps.shows under the root view.
 */
package com.obtarix.routemap.ui.main;

import static com.obtarix.routemap.ui.main.MainScreenSteps.click;
import static com.obtarix.routemap.ui.main.MainScreenSteps.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.mapbox.geojson.Point;
import com.mapbox.maps.ScreenCoordinate;
import com.obtarix.routemap.R;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 7: the first-run tutorial on the main screen and the delayed Pro feedback prompt with its survey sheet. */
@RunWith(RobolectricTestRunner.class)
public class MainTutorialTest {

    private SharedPreferences prefs;

    /** The intro was completed on an earlier run; no tutorial step has been seen yet. */
    @Before
    public void introDone() {
        Context context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // commit() writes synchronously, so the activity built in each test reads these values
        // during setup.
        prefs.edit().putBoolean("firstOpen", true).putBoolean("intro_completed", true).commit();
    }

    private static boolean shows(MainActivity main, int text) {
        // The lookup covers the whole screen, so a hint counts as shown wherever it is placed.
        return MainScreenSteps.shows(main.binding.getRoot(), main.getString(text));
    }

    /** Taps the map twice in quick succession at [x], [y]. */
    private static void doubleTap(MainActivity main, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Two taps of 30 ms each, starting 100 ms apart, are close enough to count as a double
        // tap.
        for (long at : new long[]{now, now + 100}) {
            main.binding.mapView.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
            main.binding.mapView.dispatchTouchEvent(MotionEvent.obtain(at, at + 30, MotionEvent.ACTION_UP, x, y, 0));
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void dragStepShowsThenHoldStepAfterDraggingTheLine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        pick(main, main.binding.labelSecondary, 48.85, 2.35);
        pick(main, main.binding.labelPrimary, 52.52, 13.40);
        assertTrue(shows(main, R.string.tutorial_drag_line));

        // Drag from the middle of the line, as the hint asks.
        ScreenCoordinate mid = main.binding.mapView.getMapboxMap().pixelForCoordinate(Point.fromLngLat(7.875, 50.685));
        float x = (float) mid.getX();
        float y = (float) mid.getY();
        long now = SystemClock.uptimeMillis();
        main.binding.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moving 60 px on both axes turns the press into a drag.
        main.binding.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x + 60f, y + 60f, 0));
        main.binding.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + 60f, y + 60f, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // Dragging the line adds a point, so 2 points become 3.
        assertEquals(3, main.mapManager.getRoutePoints().size());
        assertTrue(prefs.getBoolean("drag_tutorial", false));
        assertFalse(shows(main, R.string.tutorial_drag_line));
        assertTrue(shows(main, R.string.tutorial_hold_point));

        // Holding a point brings it back from the model picker: the double-tap step follows.
        main.onPointAdded(main.mapManager.getRoutePoints().get(1));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(prefs.getBoolean("hold_tutorial", false));
        assertTrue(shows(main, R.string.tutorial_double_tap));

        // The last step: a double tap on the stop removes it and ends the tutorial (logged to
        // the Facebook SDK, which its init provider set up).
        ScreenCoordinate stop = main.binding.mapView.getMapboxMap().pixelForCoordinate(main.mapManager.getRoutePoints().get(1).getPoint());
        doubleTap(main, (float) stop.getX(), (float) stop.getY());
        // The double tap removes the stop, taking the route from 3 points back to 2.
        assertEquals(2, main.mapManager.getRoutePoints().size());
        assertFalse(shows(main, R.string.tutorial_double_tap));
        assertTrue(prefs.getBoolean("tap_tutorial", false));
    }

    /** "Skip tutorial" marks every step done and takes the hint away; a later open offers no skip. */
    @Test
    public void skipEndsTheTutorial() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        pick(main, main.binding.labelSecondary, 48.85, 2.35);
        pick(main, main.binding.labelPrimary, 52.52, 13.40);
        ArrayList<View> skip = new ArrayList<>();
        // The search is limited to infoLayout, and the first match is taken as the skip control.
        main.binding.infoLayout.findViewsWithText(skip, main.getString(R.string.skip_tutorial), View.FIND_VIEWS_WITH_TEXT);
        click(skip.get(0));
        assertFalse(shows(main, R.string.tutorial_drag_line));
        assertTrue(prefs.getBoolean("drag_tutorial", false) && prefs.getBoolean("hold_tutorial", false) && prefs.getBoolean("tap_tutorial", false));
        // A fresh instance built with all three flags set shows no skip text.
        assertFalse(shows(Robolectric.buildActivity(MainActivity.class).setup().visible().get(), R.string.skip_tutorial));
    }

    @Test
    public void proUserIsAskedForFeedbackOnce() {
        // The test's own call makes this user premium.
        prefs.edit().putBoolean("Premium", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Sixteen seconds of fake time is enough for the delayed premium check and the feedback
        // prompt to have run.
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        assertTrue(main.getPremiumState().getValue());
        assertTrue(prefs.getBoolean("pro_feedback", false));

        // The feedback sheet asks for the subscribers' survey; "yes" opens it and is remembered.
        assertTrue(main.getSearchDialog().isShowing());
        // Tapping the dialog's containerLayout records feedback_done and starts a view intent
        // whose data is the survey address.
        click(main.getSearchDialog().findViewById(R.id.containerLayout));
        assertTrue(prefs.getBoolean("feedback_done", false));
        assertEquals("https://survey.example/subscribers", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
