/*
 * Shared helpers for the settings tests. openSettings must come first in every test. It starts the
 * backend, turns off the platform credential service, marks the main screen's three tutorials as
 * done, and reaches SettingsActivity through MainActivity's back button. After that, clickStarts
 * and open step from screen to screen, and waitFor lets backend answers arrive on the main looper.
 */
package com.obtarix.routemap.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import com.obtarix.routemap.ui.main.MainActivity;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;

/** Opens the settings screen as the app does (MainActivity's settings button) and waits on the backend. */
final class SettingsTestSupport {
    private SettingsTestSupport() {
    }

    /** Starts the replacement backend and opens settings from the main screen of a later open. */
    static SettingsActivity openSettings() {
        server.BackendServer.start();
        // Sign-in goes through Play services' Credential Manager provider (a stand-in here), as on
        // a device without the platform credential service.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
        Context context = RuntimeEnvironment.getApplication();
        // The tutorial flags are written before MainActivity is built, so it starts with them
        // already set.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("end_tutorial", true).putBoolean("drag_tutorial", true)
                .putBoolean("tap_tutorial", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Intent intent = clickStarts(main, main.binding.backButton);
        return (SettingsActivity) open(intent);
    }

    /** Opens the screen an intent names, as Android would. */
    static Activity open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            // The intent is passed to the builder so the activity sees its extras. setup and
            // visible then bring it to resumed and attached.
            return Robolectric.buildActivity(type, intent).setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static Intent clickStarts(Activity activity, View view) {
        view.performClick();
        // One second of idling runs work the click posted before the started intent is read. If
        // nothing was started, the result is null.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper until the backend's answer has arrived (at most 10 s). */
    static void waitFor(BooleanSupplier done) {
        // 1000 rounds of a 10 ms sleep give the 10 s limit. On timeout the loop simply returns,
        // leaving the caller's assert to report the failure.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }
}
