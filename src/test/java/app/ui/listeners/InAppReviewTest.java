/*
 * Opens the main screen with the three tutorial flags and "in_app_rate" set, then presses the
 * search sheet's button 0 through DialogButtonClickHandler. After one second of main-looper time
 * the sheet must be closed, and some message in Robolectric's captured log must contain
 * "requestInAppReview".
 */
package app.ui.listeners;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.obtarix.routemap.ui.main.MainActivity;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * "Start creating" on the main screen's sheet asks Play for the in-app review when "in_app_rate"
 * is on; here Play's review library answers that no Play Store is installed.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppReviewTest {

    private MainActivity main;

    @Before
    public void open() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flags are stored before the activity below is built.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("end_tutorial", true).putBoolean("drag_tutorial", true)
                .putBoolean("tap_tutorial", true).putBoolean("in_app_rate", true).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    private boolean reviewAsked() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Log items may carry a null message, hence the check; any message containing the name
            // counts as the request.
            if (item.msg != null && item.msg.contains("requestInAppReview")) return true;
        }
        return false;
    }

    @Test
    public void startCreatingAsksForReview() {
        main.getSearchDialog().show();
        new DialogButtonClickHandler(main.getSearchDialog(), main, 0).onClick(main.binding.getRoot());
        // Lets the click's posted and delayed work run for one simulated second before the
        // assertions.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(main.getSearchDialog().isShowing());
        assertTrue(reviewAsked());
    }
}
