/*
 * Robolectric test that opens the stories from the main screen and pages through them. It walks
 * the flow in order: the tutorial flags are stored, the main activity is built, and the info
 * layout is tapped. The started intent is then used to build StoriesActivity by hand. Each tap on
 * a tap zone is checked against the current index, the title text and the first progress bar, and
 * a tap on the image view must finish the activity.
 */
package com.obtarix.routemap.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StoriesTest {

    /** Job 7: the tutorial hint opens the stories; forward, back, progress bars and close. */
    @Test
    public void pagesThroughStories() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so all three tutorial flags are stored before
        // MainActivity is built on the next line and reads its preferences.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("end_tutorial", true).putBoolean("drag_tutorial", true)
                .putBoolean("tap_tutorial", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.binding.infoLayout.performClick();
        // The click may post its work, so one second of main-looper time runs before the started
        // intent is read; without it getNextStartedActivity could still be null.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(StoriesActivity.class.getName(), opened.getComponent().getClassName());

        // Robolectric only records started activities, so StoriesActivity is built from the
        // captured intent to get the same extras the main screen sent.
        StoriesActivity stories = Robolectric.buildActivity(StoriesActivity.class, opened).setup().visible().get();
        assertEquals(5, stories.progressBars.size());
        assertEquals(context.getString(com.obtarix.routemap.R.string.progress_stories_1_title), stories.binding.titleView.getText().toString());

        // The tap zones are the last child of the root layout. Within it, child 2 moves forward
        // and child 0 moves back, as the index checks below show.
        ViewGroup zones = (ViewGroup) stories.binding.rootLayout.getChildAt(stories.binding.rootLayout.getChildCount() - 1);
        zones.getChildAt(2).performClick();
        assertEquals(1, stories.getCurrentIndex());
        // After one step forward, the passed story's bar (index 0) reads 1000 and the title moves
        // to the second story.
        assertEquals(1000, stories.progressBars.get(0).getProgress());
        assertEquals(context.getString(com.obtarix.routemap.R.string.progress_stories_2_title), stories.binding.titleView.getText().toString());

        zones.getChildAt(0).performClick();
        assertEquals(0, stories.getCurrentIndex());
        assertEquals(context.getString(com.obtarix.routemap.R.string.progress_stories_1_title), stories.binding.titleView.getText().toString());

        // Tapping the image view closes the screen, so the activity must report that it is
        // finishing.
        stories.binding.imageView.performClick();
        assertTrue(stories.isFinishing());
    }
}
