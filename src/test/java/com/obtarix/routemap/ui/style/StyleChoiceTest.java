/*
 * Drives the styles screen from the video preview. Setup builds a VideoActivity from a two-point
 * route and taps its map card. It checks that a StyleActivity was requested for a result with code
 * 200, then builds that activity from the same intent. Each test taps a styles row through
 * tapStyle and confirms with the title view, then reads the outcome from the StyleActivity shadow.
 * The two activities are built separately, so a result only reaches the video when the test passes
 * it on with receiveResult. Premium is the boolean "Premium" in the shared preferences named after
 * the package, written before the tap.
 */
package com.obtarix.routemap.ui.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.AppPrefs;
import com.obtarix.routemap.adapty.CustomSubscription;
import com.obtarix.routemap.model.DataItem;
import com.obtarix.routemap.model.route.RoutePoint;
import com.obtarix.routemap.ui.video.VideoActivity;
import com.mapbox.geojson.Point;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StyleChoiceTest {

    private VideoActivity video;
    private StyleActivity styles;

    /** The preview of a two-point route, then its map button, which opens the styles screen. */
    @Before
    public void open() {
        ArrayList<RoutePoint> route = new ArrayList<>();
        // Point.fromLngLat takes longitude first, so this point is 2.35 E, 48.85 N and the next
        // one is 13.40 E, 52.52 N.
        route.add(new RoutePoint(Point.fromLngLat(2.35, 48.85), "0", null, null, false, true, false, 0.0));
        route.add(new RoutePoint(Point.fromLngLat(13.40, 52.52), "1", null, null, true, false, false, 0.0));
        Intent preview = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("model", route);
        video = Robolectric.buildActivity(VideoActivity.class, preview).setup().visible().get();
        // One second of main-looper time lets the work posted during setup run before the card is
        // tapped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        video.binding.cardView.performClick();
        ShadowActivity.IntentForResult opened = Shadows.shadowOf(video).getNextStartedActivityForResult();
        assertEquals(StyleActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(200, opened.requestCode);
        // Building from opened.intent gives StyleActivity exactly the extras the video put on its
        // request.
        styles = Robolectric.buildActivity(StyleActivity.class, opened.intent).setup().visible().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void tapStyle(int position) {
        RecyclerView list = styles.binding.recyclerView;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // list is scrolled and idled first. Without this, the click below throws
        // NullPointerException.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Job 6: a free style is chosen, handed back and used (and stored) by the video. */
    @Test
    public void freeStyleGoesToTheVideo() {
        // Row 1 must hold the free "Streets" style, and the title view acts as the confirm button.
        tapStyle(1);
        styles.binding.titleView.performClick();
        assertTrue(styles.isFinishing());
        ShadowActivity shadow = Shadows.shadowOf(styles);
        assertEquals(200, shadow.getResultCode());
        DataItem chosen = shadow.getResultIntent().getParcelableExtra("mapModel");
        assertEquals("Streets", chosen.getName());

        // The video only gets the picked item once the styles screen's result code and intent are
        // passed to it with receiveResult.
        Shadows.shadowOf(video).receiveResult(new Intent(video, StyleActivity.class), 200, shadow.getResultIntent());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The chosen style is checked in three places: the activity's own string, the preview
        // stored in AppPrefs and the URI of the style the map loaded.
        assertEquals("mapbox://styles/mapbox/streets-v12", video.getStyleString());
        assertEquals("mapbox://styles/mapbox/streets-v12", AppPrefs.INSTANCE.getPreview().getStyle());
        assertEquals("mapbox://styles/mapbox/streets-v12", video.binding.mapView.getMapboxMap().getStyle().getStyleURI());
    }

    /** Job 6: a paid style sends a free user to the paywall and nothing is handed back. */
    @Test
    public void paidStyleNeedsPro() {
        // Row 5 is a paid style, the one the premium test gets back as "Dark".
        tapStyle(5);
        styles.binding.titleView.performClick();
        Intent paywall = Shadows.shadowOf(styles).getNextStartedActivity();
        assertEquals(CustomSubscription.class.getName(), paywall.getComponent().getClassName());
        assertEquals("com.obtarix.map", paywall.getStringExtra("placementID"));
        // RESULT_CANCELED is what the shadow reports when no result was set, so this shows the
        // paid style was not handed back.
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(styles).getResultCode());
    }

    /** Job 6, premium: the paid style is handed back. */
    @Test
    public void premiumTakesPaidStyle() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the flag is stored before StyleActivity reads it on
        // the tap.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("Premium", true).commit();
        tapStyle(5);
        styles.binding.titleView.performClick();
        assertEquals(200, Shadows.shadowOf(styles).getResultCode());
        DataItem chosen = Shadows.shadowOf(styles).getResultIntent().getParcelableExtra("mapModel");
        assertEquals("Dark", chosen.getName());
    }
}
