/*
 * Checks that opening MainActivity initializes OneSignal and that the "notification_enabled" event
 * is logged only after a delay. RecordingAnalytics replaces FirebaseAnalytics.logEvent and
 * collects event names in a static list, which is cleared before each test. The test idles the
 * main looper in two 10-second steps: at 10 s the event is absent, and by 20 s it is present.
 */
package com.obtarix.routemap.ui.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

/**
 * The main screen asks OneSignal for the notification permission and then logs whether
 * notifications are on (NotificationStatusTask, 1.5 s and 15 s after opening).
 */
@RunWith(RobolectricTestRunner.class)
// OneSignal is set up once per process and keeps the first Application it was given; an
// instrumented-packages entry that names no classes gives this test a sandbox of its own, so
// OneSignal is set up by this test's BaseClass, as in the app.
@Config(shadows = MainNotificationStatusTest.RecordingAnalytics.class, instrumentedPackages = "notificationstatus.ownsandbox")
public class MainNotificationStatusTest {

    /** Keeps the names of the events that reach Firebase Analytics' logEvent. */
    @Implements(FirebaseAnalytics.class)
    public static class RecordingAnalytics {
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected void logEvent(String name, Bundle params) {
            // Only the event name is recorded; the params bundle is ignored.
            events.add(name);
        }
    }

    @Before
    public void clear() {
        RecordingAnalytics.events.clear();
    }

    @Test
    public void openingMainLogsNotificationStatus() {
        Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        assertTrue(OneSignal.isInitialized());
        // After the first 10 s the event must not have been logged yet.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertFalse(RecordingAnalytics.events.contains("notification_enabled"));
        // By 20 s the later status check has run and logged the event.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(RecordingAnalytics.events.contains("notification_enabled"));
    }
}
