/*
 * Robolectric tests that drive IntroActivity past its slides and check where each onboarding path
 * ends. pastSlides builds the activity, lets the main looper deliver the remote-config values, and
 * then taps the slide's primary text. The flags set by onboardingFlagsOn decide whether the
 * industry and free-countries pages follow, and noConsole empties them after every test so no test
 * inherits another's flags. Later steps tap Compose labels through ComposeScreen.click and idle
 * for a second so the navigation settles. Results are read from the shadow's next started activity
 * and from AppPrefs.
 */
package com.obtarix.routemap.ui.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import com.obtarix.routemap.ComposeScreen;
import com.obtarix.routemap.R;
import com.obtarix.routemap.adapty.CustomSubscription;
import com.obtarix.routemap.ui.main.MainActivity;
import com.obtarix.routemap.ui.splash.ShortcutActivity;
import com.obtarix.routemap.ui.splash.SplashActivity;
import app.prefs.AppPrefs;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    /** Opens the intro, lets the remote flags arrive and taps the slide's Continue. */
    private IntroActivity pastSlides() {
        // setup runs the create, start and resume steps, and visible attaches the window so the
        // click below reaches the view.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().visible().get();
        // One second of fake time lets queued work, such as the remote-config answer, land before
        // the tap; without it the slide could still show the flag-less path.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        intro.binding.primaryText.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return intro;
    }

    /** The console's onboarding flags: the industry page and the free-countries sign-in switched on. */
    private static void onboardingFlagsOn() {
        // The values are strings, and both keys have to be on for the industry page and the
        // free-countries login to appear.
        FirebaseRemoteConfig.setValuesForTest(Map.of("isShowIndustry", "true", "free_countries", "true"));
    }

    @After
    public void noConsole() {
        // An empty map makes every flag read false again, which is the state
        // withoutConfigServerSlidesLeadToMain relies on.
        FirebaseRemoteConfig.setValuesForTest(Map.of());
    }

    private void click(IntroActivity intro, int label) {
        // ComposeScreen.click returns false when no node carries the label, so a missed tap fails
        // here instead of making a later assertion fail for an unclear reason.
        assertTrue(ComposeScreen.click(intro, intro.getString(label)));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void simCountry(String iso) {
        Context context = RuntimeEnvironment.getApplication();
        // The telephony service is cast so that its shadow can report the given ISO code as the
        // SIM country.
        Shadows.shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(iso);
    }

    /** No config server: the flags read false, so the slides lead straight to the main screen. */
    @Test
    public void withoutConfigServerSlidesLeadToMain() {
        IntroActivity intro = pastSlides();
        // getNextStartedActivity consumes the intent; if nothing had been started, the chained
        // call would throw.
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A finished onboarding ("maybe later" on its last page) ends on the main screen, whose first
     * run meets the offer paywall; every later launch and the journey shortcut open the main screen.
     */
    @Test
    public void finishedOnboardingOpensMainOnLaterLaunches() {
        // The path is industry choice, then continue, then "maybe later" on the last page.
        onboardingFlagsOn();
        IntroActivity intro = pastSlides();
        click(intro, R.string.industry_casual_traveler);
        click(intro, R.string.intro_continue);
        click(intro, R.string.maybe_later);
        assertTrue(AppPrefs.INSTANCE.isIntroCompleted());
        // The main screen is built from the exact intent the intro started, so any extras on that
        // intent reach it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Shadows.shadowOf(intro).getNextStartedActivity()).setup().get();
        // The paywall is already started by the time setup returns, which means it comes from
        // main's first run and not from a tap.
        Intent paywall = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(CustomSubscription.class.getName(), paywall.getComponent().getClassName());
        assertEquals("offer_banner", paywall.getStringExtra("source"));
        // The paywall activity is built with its own intent so that its setup has run before the
        // relaunches below.
        Robolectric.buildActivity(CustomSubscription.class, paywall).setup();

        // Two launches prove that the routing to main holds every time, not only on the first
        // launch after onboarding.
        for (int launch = 0; launch < 2; launch++) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertEquals(MainActivity.class.getName(), Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        }
        // The shortcut activity reads the "journey" id from the shortcutId extra.
        Intent journey = new Intent(Intent.ACTION_VIEW).setClass(RuntimeEnvironment.getApplication(), ShortcutActivity.class).putExtra("shortcutId", "journey");
        ShortcutActivity shortcut = Robolectric.buildActivity(ShortcutActivity.class, journey).setup().get();
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(shortcut).getNextStartedActivity().getComponent().getClassName());
    }

    /** The free-countries page's "Log in" signs in with the backend (its user) and opens the main screen. */
    @Test
    public void freeCountryLogInSignsInWithTheBackend() throws InterruptedException {
        // The backend is started before the login tap so that the sign-in has a server to answer
        // it.
        server.BackendServer.start();
        // The account is added to the shadow AccountManager. The username asserted below is the
        // part of this account name before the @.
        Shadows.shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("sam.okafor@example.com", "com.google"));
        // The credential service is reported as unavailable, so the login has to complete without
        // it.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
        onboardingFlagsOn();
        IntroActivity intro = pastSlides();
        click(intro, R.string.industry_casual_traveler);
        click(intro, R.string.intro_continue);
        click(intro, R.string.login);
        // The sign-in runs off the main thread, so the test polls up to 1000 times with a 10 ms
        // sleep (about 10 s). peekNextStartedActivity leaves the intent in place for the assertion
        // below to take.
        for (int i = 0; i < 1000 && Shadows.shadowOf(intro).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertEquals("sam.okafor", AppPrefs.INSTANCE.getUser().getUsername());
        assertTrue(AppPrefs.INSTANCE.isUserFromFreeCountry());
    }

    @Test
    public void euCountryShowsConsent() {
        // With a German SIM the consent page follows the slides even though no flags are set.
        simCountry("de");
        IntroActivity intro = pastSlides();
        assertTrue(ComposeScreen.texts(intro).contains(intro.getString(R.string.consent_title)));
    }

    @Test
    public void nonEuCountrySkipsConsent() {
        // An Indian SIM skips consent. The flags are on so the industry page shows, which proves
        // the slides moved on rather than simply showing nothing.
        simCountry("in");
        onboardingFlagsOn();
        IntroActivity intro = pastSlides();
        assertFalse(ComposeScreen.texts(intro).contains(intro.getString(R.string.consent_title)));
        assertTrue(ComposeScreen.texts(intro).contains(intro.getString(R.string.industry_title)));
    }
}
