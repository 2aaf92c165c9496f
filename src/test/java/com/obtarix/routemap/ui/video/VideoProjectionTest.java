/*
 * Robolectric tests that reach VideoActivity the way a user does, starting from MainActivity, then
 * check the loaded map style's projection name before and after the switch clicks. openPreview
 * builds the route on the main screen and captures the intent that the footer click starts. It
 * then builds VideoActivity from that intent, idling the main looper after each stage. projection
 * reads the result from the style. The stored-preview test writes AppPrefs before calling
 * openPreview, because its assertions expect the new activity to pick that preview up.
 */
package com.obtarix.routemap.ui.video;

import static com.obtarix.routemap.ui.main.MainScreenSteps.pick;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import app.prefs.AppPrefs;
import app.prefs.MapStyleType;
import com.obtarix.routemap.model.SavedPreview;
import com.obtarix.routemap.ui.main.MainActivity;
import java.util.concurrent.TimeUnit;
import mode.MapMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The 2D/3D switch of the video sets the map projection (StyleLoadCallback). */
@RunWith(RobolectricTestRunner.class)
public class VideoProjectionTest {

    /** A later open with the tutorials done; a two-point route, then the preview button. */
    private static VideoActivity openPreview() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes at once rather than in the background, so the flags are already stored
        // when MainActivity is built on the next line.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("end_tutorial", true).putBoolean("drag_tutorial", true)
                .putBoolean("tap_tutorial", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        pick(main, main.binding.labelSecondary, 48.85, 2.35);
        pick(main, main.binding.labelPrimary, 52.52, 13.40);
        main.binding.footerLayout.performClick();
        // Advances the main looper by one second and runs the work that is due, so the activity
        // start caused by the click is recorded before it is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Reusing the intent that MainActivity started gives VideoActivity the same extras a real
        // tap would send.
        Intent preview = Shadows.shadowOf(main).getNextStartedActivity();
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, preview).setup().visible().get();
        // Runs the work that the new activity posted during setup, so projection() sees the style
        // in its settled state.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return video;
    }

    private static Object projection(VideoActivity video) {
        // getContents() returns the raw property value, which the tests compare with the strings
        // mercator and globe.
        return video.binding.mapView.getMapboxMap().getStyle().getStyleProjectionProperty("name").getContents();
    }

    /** 3D turns the map into the globe, 2D back to the flat map. */
    @Test
    public void switchSetsProjection() {
        VideoActivity video = openPreview();
        // With no stored preview, the map starts on the flat projection.
        assertEquals("mercator", projection(video));
        video.binding.subtitleText.performClick();
        assertEquals("globe", projection(video));
        video.binding.titleText.performClick();
        assertEquals("mercator", projection(video));
    }

    /** A stored 3D preview opens on the globe. */
    @Test
    public void storedThreeDOpensOnGlobe() {
        // The preview must be stored before openPreview, so that VideoActivity finds it while it
        // is being created.
        AppPrefs.INSTANCE.setPreview(new SavedPreview("mapbox://styles/mapbox/streets-v12", MapStyleType.RATIO_1_1,
                false, 0, 5, 60, MapMode.THREE_D, "Default"));
        VideoActivity video = openPreview();
        assertEquals(MapMode.THREE_D, video.getMapMode());
        assertEquals("globe", projection(video));
    }
}
