/*
 * Tests the route video preview. Setup opens MainActivity with the tutorials done, picks Paris and
 * Berlin as a two-point route, clicks the footer, and builds VideoActivity from the intent it
 * started. Tests drive the playback controls, resolution and 3D switches, watermark, export and
 * share, then check VideoActivity getters or the intents it starts. Premium is the "Premium" flag
 * in the shared preferences, and users are written straight into AppPrefs. Export tests go through
 * exported(), which waits for the value from AppPrefs.isGettingStarted to grow by one. Referral
 * tests then poll for a started ClaimActivity, since the backend's answer reaches the main looper
 * later.
 */
package com.obtarix.routemap.ui.video;

import static com.obtarix.routemap.ui.main.MainScreenSteps.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.prefs.AppPrefs;
import com.mapbox.bindgen.Expected;
import com.mapbox.common.Cancelable;
import com.mapbox.geojson.Feature;
import com.mapbox.maps.MapboxMap;
import com.mapbox.maps.QueriedFeature;
import com.mapbox.maps.QueriedRenderedFeature;
import com.mapbox.maps.QueryRenderedFeaturesCallback;
import com.mapbox.maps.RenderedQueryGeometry;
import com.mapbox.maps.RenderedQueryOptions;
import com.obtarix.routemap.BackendReferrals;
import com.obtarix.routemap.adapty.CustomSubscription;
import com.obtarix.routemap.model.User;
import com.obtarix.routemap.ui.main.MainActivity;
import com.obtarix.routemap.ui.settings.ProfileActivity;
import com.obtarix.routemap.ui.threeD.ClaimActivity;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VideoPreviewTest {

    private MainActivity main;
    private VideoActivity video;

    /** A later open with the tutorials done; a two-point route, then the preview button. */
    @Before
    public void open() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("end_tutorial", true).putBoolean("drag_tutorial", true)
                .putBoolean("tap_tutorial", true).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        pick(main, main.binding.labelSecondary, 48.85, 2.35);
        pick(main, main.binding.labelPrimary, 52.52, 13.40);
        // getNextStartedActivity removes the intent it returns, so later checks in the same test
        // only see newer launches.
        Intent preview = clickStarts(main, main.binding.footerLayout);
        video = Robolectric.buildActivity(VideoActivity.class, preview).setup().visible().get();
        // One second of looper time lets the preview start playing before any test reads its
        // progress.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static Intent clickStarts(android.app.Activity activity, View view) {
        view.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** The view showing [text] inside [root], or null. */
    private static View findText(View root, String text) {
        // The search goes depth first in child order and returns the first TextView with equal
        // text. Null means no match, and clickText then throws NullPointerException.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void clickText(View root, String text) {
        findText(root, text).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The export button, then "export with the watermark" in the choice a free user gets. */
    private void exportWithWatermark() {
        video.binding.thumbnailView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The free user's export choices are matched by their text inside the dialog's decor view.
        clickText(video.dialog().getWindow().getDecorView(), "Export with the watermark");
    }

    /** Exports with the watermark and waits for the file in the gallery; each export is counted once. */
    private void exported() {
        // The value is read before the export, so only a rise caused by this export counts.
        int before = AppPrefs.INSTANCE.isGettingStarted();
        exportWithWatermark();
        // At most 120 idles of one second of looper time each; the asserts after the loop fail if
        // the count never rose.
        for (int i = 0; i < 120 && AppPrefs.INSTANCE.isGettingStarted() == before; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(before + 1, AppPrefs.INSTANCE.isGettingStarted());
        assertNotNull(video.getExportResult());
    }

    private byte[] read(Uri uri) {
        try (InputStream in = video.getContentResolver().openInputStream(uri)) {
            // The whole gallery entry is read, so its length can be compared with the size the
            // export reported.
            return in.readAllBytes();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for up to [seconds] of real time, until [done]. */
    private static void waitFor(int seconds, BooleanSupplier done) {
        // seconds * 100 passes of a 10 ms sleep, so 10 gives 1000 passes and about 10 s of real
        // time.
        for (int i = 0; i < seconds * 100 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /** A signed-in user (as Google sign-in stores it) who came in through [code]. */
    private static void signedInWith(String code) {
        // The user and referral code are stored directly, so no sign-in flow runs.
        AppPrefs.INSTANCE.setUserDetails(new User("ana@example.com", "ana@example.com", "Ana", ""));
        AppPrefs.INSTANCE.setReferralCode(code);
    }

    private static void premium() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("Premium", true).commit();
    }

    /** Job 1: the route plays on the map, frame by frame, with the leg's distance. */
    @Test
    public void playsTheRoute() {
        assertEquals(2, video.getRoutePoints().size());
        // Progress is read right after setup, and four seconds of looper time must move it
        // forward.
        float early = video.getProgress();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(video.getProgress() > early);
        assertEquals(1, video.animator.getLegDistances().size());
        // Paris to Berlin, straight: about 878 km.
        assertEquals(878, video.animator.getLegDistances().get(0), 10);
        assertTrue(video.binding.mapView.getMapboxMap().getCameraState().getZoom() > 0);
    }

    /** Job 2: pause and play, the duration slider, HD free and FHD refused for a free user. */
    @Test
    public void controlsAndFreeResolution() {
        video.binding.playButton.performClick();
        assertTrue(video.getOverlayVisible());
        video.binding.playButton.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        float paused = video.getProgress();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // A delta of 0f demands the very same progress after two seconds of looper time, so
        // playback must be stopped.
        assertEquals(paused, video.getProgress(), 0f);

        video.binding.seekBar.setProgress(30);
        // The slider value is taken as seconds as it stands: 30 becomes 30 and the label "30 sec".
        assertEquals(30, video.getDurationSeconds());
        assertEquals("30 sec", video.binding.distanceText.getText().toString());

        video.binding.speedText.performClick();
        assertTrue(video.dialog().isShowing());
        // FHD card: a free user gets the upsell and keeps HD.
        video.dialog().findViewById(com.obtarix.routemap.R.id.firstCard).performClick();
        // firstCard is the FHD option; a free user stays on HD, with a width of 720.
        assertEquals(app.prefs.Resolution.HD, video.getResolution());
        assertEquals(720, video.getWidth());
    }

    /** Job 2, premium: FHD is taken. */
    @Test
    public void premiumGetsFullHd() {
        premium();
        video.binding.speedText.performClick();
        video.dialog().findViewById(com.obtarix.routemap.R.id.firstCard).performClick();
        assertEquals(app.prefs.Resolution.FHD, video.getResolution());
        // With premium the same card switches to FHD, with a height of 1080.
        assertEquals(1080, video.getHeight());
    }

    /** The 3D switch: free with the default style, paywall for a free user on another style. */
    @Test
    public void threeDNeedsProOnOtherStyles() {
        video.binding.subtitleText.performClick();
        assertEquals(mode.MapMode.THREE_D, video.getMapMode());
        // Switching to 3D on the default style also sets the view model's progress to 1, and
        // titleText switches back to 2D.
        assertEquals(Integer.valueOf(1), video.getViewModel().mutableProgress.getValue());
        video.binding.titleText.performClick();
        assertEquals(mode.MapMode.TWO_D, video.getMapMode());

        video.setStyleName("Dark");
        Intent paywall = clickStarts(video, video.binding.subtitleText);
        assertEquals("com.obtarix.map", paywall.getStringExtra("placementID"));
        // With the style named "Dark" the same switch opens the paywall and the mode stays TWO_D.
        assertEquals(mode.MapMode.TWO_D, video.getMapMode());
    }

    /** Job 3: a free user tapping the watermark is sent to the paywall. */
    @Test
    public void watermarkNeedsPro() {
        Intent paywall = clickStarts(video, video.binding.headerLayout);
        assertEquals(CustomSubscription.class.getName(), paywall.getComponent().getClassName());
        assertEquals("com.obtarix.watermark", paywall.getStringExtra("placementID"));
        // A free user's tap leaves the watermark header visible.
        assertEquals(View.VISIBLE, video.binding.headerLayout.getVisibility());

        // The export button offers the same before exporting.
        video.binding.thumbnailView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        clickText(video.dialog().getWindow().getDecorView(), "Remove the watermark");
        Intent offer = Shadows.shadowOf(video).getNextStartedActivity();
        assertEquals("com.obtarix.watermark", offer.getStringExtra("placementID"));
        // Choosing the offer must not start an export.
        assertTrue(!video.isExporting());
    }

    /** Job 3, premium: the watermark goes and stays off. */
    @Test
    public void premiumRemovesWatermark() {
        premium();
        video.binding.headerLayout.performClick();
        assertEquals(View.GONE, video.binding.headerLayout.getVisibility());
        // The premium tap hides the header and stores the watermark flag as true.
        assertTrue(app.prefs.AppPrefs.INSTANCE.isWaterMark());
    }

    /** Job 4: export records the run into the gallery and offers to share it. */
    @Test
    public void exportsAndShares() {
        exported();
        Uri uri = (Uri) video.getExportResult().getFirst();
        assertTrue(uri.toString().startsWith("content://media/"));
        // The export result is a pair: the gallery URI first, then a byte count that must be
        // positive.
        assertTrue((Long) video.getExportResult().getSecond() > 0);
        byte[] gallery = read(uri);
        assertEquals((long) (Long) video.getExportResult().getSecond(), gallery.length);
        // The stored file must be as long as reported and begin with the four characters "RIFF".
        assertEquals("RIFF", new String(gallery, 0, 4));
        Intent chooser = clickStarts(video, video.binding.shareButton);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share chooser wraps a send intent whose stream extra is the same gallery URI.
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The done dialog leads back to the map.
        video.getDoneDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(video).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 5: after an export, a signed-in user who came through a friend's code claims the reward. */
    @Test
    public void exportClaimsReward() {
        signedInWith(BackendReferrals.inviteCode("video-referrer"));
        exported();
        // The claim follows the export through the backend, so this polls up to 10 s of real time
        // for a started activity.
        waitFor(10, () -> Shadows.shadowOf(video).peekNextStartedActivity() != null);
        Intent claim = Shadows.shadowOf(video).getNextStartedActivity();
        assertEquals(ClaimActivity.class.getName(), claim.getComponent().getClassName());
    }

    /** Job 5, refused: the backend takes a code's claim once, so the next export's claim opens nothing. */
    @Test
    public void claimedCodeOpensNoSecondClaimPage() {
        signedInWith(BackendReferrals.inviteCode("video-referrer-twice"));
        exported();
        waitFor(10, () -> Shadows.shadowOf(video).peekNextStartedActivity() != null);
        assertEquals(ClaimActivity.class.getName(), Shadows.shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        // The first export's done dialog is dismissed before exporting again.
        video.getDoneDialog().dismiss();
        exported();
        waitFor(3, () -> Shadows.shadowOf(video).peekNextStartedActivity() != null);
        // The second claim is refused, so after a 3 s window no activity may have started at all.
        assertNull(Shadows.shadowOf(video).getNextStartedActivity());
    }

    /** The country-boundaries tiles the stand-in map lacks: France under the map's centre. */
    @Implements(MapboxMap.class)
    public static class FranceUnderTheCentre {
        @Implementation
        protected Cancelable queryRenderedFeatures(RenderedQueryGeometry geometry, RenderedQueryOptions options,
                QueryRenderedFeaturesCallback callback) {
            // The feature has no geometry, only the "FR" country property.
            Feature france = Feature.fromGeometry(null);
            france.addStringProperty("iso_3166_1", "FR");
            // The callback always receives one France feature from "country-source" for whatever
            // layers were asked, and the returned Cancelable does nothing.
            callback.run(new Expected<>(null, List.of(new QueriedRenderedFeature(
                    new QueriedFeature(france, "country-source", null), options.getLayerIds()))));
            return () -> { };
        }
    }

    /** The profile counts the countries the played route crossed, once each. */
    @Test
    @Config(shadows = FranceUnderTheCentre.class)
    public void playedCountriesCountOnProfile() {
        // Four seconds of playback let the route's countries be queried. Every query answers
        // France, so the count of 1 shows repeats are not counted twice.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        signedInWith("");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("1", profile.binding.captionText.getText().toString());
    }

    /** Job 5, refused: the backend knows no such referral code, so there is no claim page. */
    @Test
    public void unknownCodeClaimsNothing() {
        server.BackendServer.start();
        signedInWith("NOCODE");
        exported();
        // The local backend answers within milliseconds; nothing may open in the meantime.
        waitFor(3, () -> Shadows.shadowOf(video).peekNextStartedActivity() != null);
        // getNextStartedActivity returns null when nothing was started, so any launch in the 3 s
        // window fails the test.
        assertNull(Shadows.shadowOf(video).getNextStartedActivity());
    }

    /** Job 4: cancelling while recording stops the export; nothing reaches the gallery. */
    @Test
    public void cancelExport() {
        video.binding.thumbnailView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The recording runs on the next pass of the main loop, so the cancel comes first.
        findText(video.dialog().getWindow().getDecorView(), "Export with the watermark").performClick();
        assertTrue(video.isExporting());
        // The export dialog's negative button cancels. Five seconds of looper time afterwards must
        // still leave no export result.
        video.getExportDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(!video.isExporting());
        assertTrue(!video.getExportInProgress().getValue());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(null, video.getExportResult());
    }
}
