/*
 * Shared steps for the model tests. MainActivity opens with its tutorial flags preset, a
 * three-point route is built through MainScreenSteps.pick, and a long press on the middle point
 * launches ModelActivity. Afterwards the picker's result goes back to MainActivity. Robolectric
 * records started activities without running them, so each hop reads the intent from the
 * launcher's shadow, builds the next activity from it, and hands the result back with
 * receiveResult. Intents pass through a Parcel on the way, so the two activities never share
 * objects such as route points. Most helpers idle one second of main-looper time after acting, so
 * posted work has run before the caller asserts.
 */
package com.obtarix.routemap.ui.threeD;

import static com.obtarix.routemap.ui.main.MainScreenSteps.pick;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.mapbox.maps.ScreenCoordinate;
import com.obtarix.routemap.model.ModelItem;
import com.obtarix.routemap.model.route.RoutePoint;
import com.obtarix.routemap.ui.main.MainActivity;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** How the model tests reach the model picker: MainActivity with a route, a long press on its stop. */
public final class ModelScreens {

    private ModelScreens() {}

    /** A later open with the tutorials done, as MainRouteEditTest opens it. */
    static MainActivity openMain() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() stores all three flags before MainActivity reads them while being built, so no
        // tutorial covers the map.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("end_tutorial", true).putBoolean("drag_tutorial", true)
                .putBoolean("tap_tutorial", true).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Runs the main looper until the backend's or sign-in's answer has arrived (at most 10 s). */
    static void waitFor(BooleanSupplier done) {
        // 1000 passes of a 10 ms sleep give about 10 s. If done never turns true the loop just
        // ends, so callers assert afterwards.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // A plain idle runs only what is already due on the looper; the sleep before it gives
            // background threads time to post their answers.
            ShadowLooper.idleMainLooper();
        }
    }

    /** Start, destination and a stop between them, picked through the search. */
    static void routeOfThree(MainActivity main) {
        pick(main, main.binding.labelSecondary, 48.85, 2.35);
        pick(main, main.binding.labelPrimary, 52.52, 13.40);
        // stop() relies on this middle point sitting at index 1 of the route points after these
        // three picks.
        pick(main, main.binding.iconEnd, 50.11, 8.68);
    }

    static RoutePoint stop(MainActivity main) {
        return main.mapManager.getRoutePoints().get(1);
    }

    /** Holds a finger on the stop's marker until the countdown ring is full; opens the picker it starts. */
    public static ModelActivity longPressStop(MainActivity main) {
        // The stop's coordinate is projected to the map view's pixel, so the touch lands on its
        // marker.
        ScreenCoordinate at = main.binding.mapView.getMapboxMap().pixelForCoordinate(stop(main).getPoint());
        long now = SystemClock.uptimeMillis();
        main.binding.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, (float) at.getX(), (float) at.getY(), 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The UP event is stamped 1000 ms after DOWN, and the one-second idle between them lets
        // the hold countdown finish.
        main.binding.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, (float) at.getX(), (float) at.getY(), 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // peek leaves the request in the shadow's queue, so returnTo can take it later to deliver
        // the picker's result.
        Intent started = Shadows.shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(ModelActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ModelActivity.class, parcelled(started)).setup().visible().get();
    }

    /** A copy of [intent] as another activity gets it: through a Parcel, so no object is shared. */
    static Intent parcelled(Intent intent) {
        // Null passes through because getResultIntent is null when the picker never set a result.
        if (intent == null) return null;
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // The parcel must be rewound before reading, or createFromParcel would start at the
            // end of the written data.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            // recycle in finally returns the parcel to the pool even when unparcelling throws.
            parcel.recycle();
        }
    }

    /** The row of the model whose files are under 3d/[uri]. */
    public static View modelRow(ModelActivity picker, String uri) {
        List<Object> items = picker.adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            // Only ModelItem entries are compared; the list's other item types are skipped, and
            // the matching index is used as the adapter position.
            if (items.get(i) instanceof ModelItem && ((ModelItem) items.get(i)).getUri().equals(uri)) return row(picker.binding.routeList, i);
        }
        throw new AssertionError("no row for " + uri);
    }

    /** The picker's answer, handed back to MainActivity as the system does. */
    public static void returnTo(MainActivity main, ModelActivity picker) {
        // This consumes the request that longPressStop left queued, so each call needs one pending
        // long press.
        Intent request = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(main).receiveResult(request, Shadows.shadowOf(picker).getResultCode(), parcelled(Shadows.shadowOf(picker).getResultIntent()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The row at [position] of a list, laid out at a phone's size. */
    public static View row(RecyclerView list, int position) {
        // Measuring and laying out at 1080 by 4000 px creates view holders for every row that
        // fits. A row beyond that height has none, and the next line then throws
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
