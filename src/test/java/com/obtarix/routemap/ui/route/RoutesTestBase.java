/*
 * Base for the route tests. Before each test it clears the cached RouteDatabase and writes
 * preferences that skip the tutorials and store a signed-in user. It then gives helpers that open
 * MainActivity and tap views, idling the main looper after each action. Further helpers pick
 * places, save routes by name, read the map's points and saved rows, and wait on work from other
 * threads. premium() turns on paid access, and the @After step always turns it off again.
 */
package com.obtarix.routemap.ui.route;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import com.adapty.Adapty;
import com.adapty.models.AdaptyProfile;
import com.obtarix.routemap.model.route.RoutePoint;
import com.obtarix.routemap.ui.main.MainActivity;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import com.obtarix.routemap.ui.main.MainScreenSteps;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Opens the main screen as a later open by a signed-in user, and drives its route controls. */
abstract class RoutesTestBase {

    /**
     * Set by openMain(); the helpers that read main (points(), saveAs(), route()) need it called
     * first.
     */
    protected MainActivity main;

    @Before
    public void signedInLaterOpen() {
        // One database per process: each test starts on its own app files.
        RouteDatabase.instance = null;
        // commit() writes synchronously, so the tutorial flags and the stored user are in place
        // before any activity is built.
        prefs().edit()
                .putBoolean("end_tutorial", true).putBoolean("drag_tutorial", true)
                .putBoolean("tap_tutorial", true)
                .putString("user_details", "{\"username\":\"ana\",\"email\":\"ana@example.org\",\"full_name\":\"Ana\",\"photo_url\":\"\"}")
                .commit();
    }

    protected static android.content.SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        // These are the app's default-named preferences, the same file the main screen reads for
        // its flags.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /** Premium is set only by the test that needs it, with the purchase the billing stand-in answers (the main screen refreshes it). */
    protected static void premium() {
        // Both sources of premium are set: the "Premium" preference and an account profile whose
        // "premium" access level is active.
        prefs().edit().putBoolean("Premium", true).commit();
        Adapty.setProfileForTest(new AdaptyProfile(Collections.singletonMap("premium", new AdaptyProfile.AccessLevel(true))));
    }

    @After
    public void unpaid() {
        // The profile is cleared after every test, so paid access set in one test never carries
        // over to the next.
        Adapty.setProfileForTest(null);
    }

    protected void openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    protected static void click(View view) {
        // Each tap is followed by one second of main-looper time, so sheets, animations and posted
        // work have finished before the next assertion.
        view.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Taps [opener], lets the place search answer with one place and taps that place. */
    protected void pick(View opener, double lat, double lon) {
        MainScreenSteps.pick(main, opener, lat, lon);
    }

    protected void route(double startLat, double startLon, double endLat, double endLon) {
        // The secondary label picks the start and the primary label picks the end, so the first
        // pair becomes the origin.
        pick(main.binding.labelSecondary, startLat, startLon);
        pick(main.binding.labelPrimary, endLat, endLon);
    }

    /** Route options → "save", the name typed and the keyboard's done action. */
    protected void saveAs(String name) {
        click(main.binding.menuButton);
        click(main.bindingRouteBottom.firstText);
        main.bindingBottom.searchInput.setText(name);
        // The done action on the input is what submits the name; the looper then runs so the save
        // and any message are visible.
        main.bindingBottom.searchInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    protected List<RoutePoint> points() {
        return main.mapManager.getRoutePoints();
    }

    protected static List<RouteEntity> saved() {
        // Reads every stored route through the DAO on the calling thread, opening the database if
        // the cached instance was cleared.
        return RouteDatabase.getInstance(RuntimeEnvironment.getApplication()).routeDao().getAll();
    }

    /** Runs the main looper until [done] holds, for work that comes back from other threads. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Runs at most 200 rounds. Each round gives 100 ms of looper time and sleeps 50 ms of real
        // time so background threads can post back; the limit is about 10 s of real sleep.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // A last second of looper time runs even after a timeout, so the caller's asserts report a
        // failure rather than this loop.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
