/*
 * Robolectric tests that launch real activities and check the page_view events caught by a shadow
 * of FirebaseAnalytics. The shadow stores every page_view Bundle in a static list, which is
 * emptied before each test. pageView returns the first stored event with a given screen_name.
 * After each launch or click the tests idle the main looper for a second, so posted and delayed
 * work runs before the asserts.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obtarix.routemap.adapty.CustomSubscription;
import com.obtarix.routemap.ui.intro.IntroActivity;
import com.obtarix.routemap.ui.main.MainActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import tracking.AnalyticsTracker;

/** Screens log their page_view through AnalyticsManager to Firebase Analytics as they open. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenViewLoggingTest.RecordingAnalytics.class)
public class ScreenViewLoggingTest {

    /** Keeps the page views that reach Firebase Analytics' logEvent. */
    @Implements(FirebaseAnalytics.class)
    public static class RecordingAnalytics {
        /**
         * Static, so the test can read what any shadowed instance recorded. The list persists
         * across tests until clear() empties it.
         */
        static final List<Bundle> pageViews = new ArrayList<>();

        @Implementation
        protected void logEvent(String name, Bundle params) {
            // All other event names are dropped, so only page views are checked.
            if ("page_view".equals(name)) {
                pageViews.add(params);
            }
        }
    }

    @Before
    public void clear() {
        RecordingAnalytics.pageViews.clear();
    }

    @After
    public void noConsole() {
        // Resets the test Remote Config values, so a flag set in one test does not carry into the
        // next.
        FirebaseRemoteConfig.setValuesForTest(Map.of());
    }

    private Bundle pageView(String screen) {
        for (Bundle params : RecordingAnalytics.pageViews) {
            if (screen.equals(params.getString("screen_name"))) {
                return params;
            }
        }
        // Fails with the screen's name when no matching page_view was logged.
        throw new AssertionError("no page_view for " + screen);
    }

    @Test
    public void industryPageLogsItsPageView() {
        // Turns on isShowIndustry, so the intro can show the industry page after the click.
        FirebaseRemoteConfig.setValuesForTest(Map.of("isShowIndustry", "true"));
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("onboarding_screen", AnalyticsTracker.getCurrentScreen());
        intro.binding.primaryText.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Bundle params = pageView("industry_page");
        // getBoolean returns false for a missing key, so the next check also passes when
        // subscription_status is absent.
        assertEquals("release", params.getString("build_type"));
        assertFalse(params.getBoolean("subscription_status"));
    }

    @Test
    public void paywallOpenedFromMainLogsItsPageView() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.binding.actionButton.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Takes the intent that the main screen started, so the paywall opens with the same
        // extras.
        Intent pro = Shadows.shadowOf(main).getNextStartedActivity();

        Robolectric.buildActivity(CustomSubscription.class, pro).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("app_paywall", pageView("app_paywall").getString("screen_name"));
        // Checks that the alias name reads the screen the paywall set, through the same holder as
        // currentScreen.
        assertEquals("app_paywall", AnalyticsTracker.getScreenName());
    }
}
