/*
 * Registers an ActivityTracker on the test application, then moves two activities through their
 * lifecycles. After each step it checks the foreground flag, which is read statically through
 * ActivityTracker.Companion rather than from the tracker instance.
 */
package app.lifecycle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app counts as in the foreground while at least one of its activities is started. */
@RunWith(RobolectricTestRunner.class)

public class ActivityTrackerTest {
    @Test
    public void foregroundLastsUntilTheLastActivityStops() {
        // The tracker is registered before any activity is built so that it sees the first
        // activity's start.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityTracker());
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(ActivityTracker.Companion.isInForeground());

        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // The second activity is still started, so stopping the first must leave the app in the
        // foreground: one started activity is enough.
        first.pause().stop();
        assertTrue(ActivityTracker.Companion.isInForeground());

        second.pause().stop();
        assertFalse(ActivityTracker.Companion.isInForeground());
    }
}
