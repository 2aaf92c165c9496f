/*
 * Robolectric tests that the paywall screen opens from the main screen's pro button and from the
 * offer shortcut, each with its own placement, and that when offline it offers a retry. A test
 * takes the intent another activity started and passes it to open, which builds the paywall
 * activity and runs the main looper so loading can finish. paywallView then reads the view the
 * paywall added last to its layout. The shared setup marks the tutorials as done and reports an
 * active network with internet; the offline test removes the active network info before it builds
 * the screen and restores it later.
 */
package com.obtarix.routemap.adapty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.obtarix.routemap.ui.main.MainActivity;
import com.obtarix.routemap.ui.splash.ShortcutActivity;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class PaywallShowTest {

    /**
     * The shadowed connectivity service; prefs sets it up, and the offline test uses it to take
     * the network away and give it back.
     */
    private ConnectivityManager connectivity;

    /** A later open with the tutorials done, as in the main screen's tests, on a network with internet. */
    @Before
    public void prefs() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flags are stored before any activity reads them
        // during setup.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("end_tutorial", true).putBoolean("drag_tutorial", true)
                .putBoolean("tap_tutorial", true).commit();
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A capabilities object with NET_CAPABILITY_INTERNET, attached to the active network, so
        // the paywall's connectivity check sees internet.
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
    }

    private CustomSubscription open(Intent intent) {
        // setup runs the activity through create, start and resume, and visible attaches it to a
        // window so its views report their real visibility.
        CustomSubscription paywall = Robolectric.buildActivity(CustomSubscription.class, intent).setup().visible().get();
        // Advances the main looper's clock by one second so posted and delayed loading work runs
        // before the caller asserts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return paywall;
    }

    /** The stand-in's paywall view as the paywall screen shows it: placement, close, restore. */
    private ViewGroup paywallView(CustomSubscription paywall) {
        // A hidden progress bar shows loading has finished; if it has not, this fails here and not
        // on a missing child further down.
        assertEquals(View.GONE, paywall.binding.progressBar.getVisibility());
        // The paywall view is appended after the layout's own children, so it is always the last
        // child.
        View added = paywall.binding.layout.getChildAt(paywall.binding.layout.getChildCount() - 1);
        // Its first child holds the placement text at index 0 and the close button at index 1,
        // which the tests read by position.
        return (ViewGroup) ((ViewGroup) added).getChildAt(0);
    }

    @Test
    public void proButtonShowsPaywallAndCloseReturns() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.binding.actionButton.performClick();
        // The pro button only starts an activity, so the test takes that intent and opens the
        // paywall itself.
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        CustomSubscription paywall = open(intent);
        ViewGroup view = paywallView(paywall);
        assertEquals("com.obtarix.homescreen", ((TextView) view.getChildAt(0)).getText().toString());
        // A check before the click, so the later isFinishing result can only come from the close
        // button.
        assertFalse(paywall.isFinishing());
        ((Button) view.getChildAt(1)).performClick();
        assertTrue(paywall.isFinishing());
    }

    @Test
    public void offerShortcutShowsItsPaywall() {
        // A view intent with shortcutId "offer", which ShortcutActivity turns into a paywall
        // intent.
        Intent shortcut = new Intent(Intent.ACTION_VIEW).putExtra("shortcutId", "offer");
        ShortcutActivity activity = Robolectric.buildActivity(ShortcutActivity.class, shortcut).setup().get();
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("offer_shortcut", intent.getStringExtra("source"));
        ViewGroup view = paywallView(open(intent));
        // The offer placement differs from the home screen placement, so a wrong routing of the
        // shortcut would fail here.
        assertEquals("com.obtarix.yearly50special", ((TextView) view.getChildAt(0)).getText().toString());
    }

    @Test
    public void offlineAsksToRetryAndRetryLoads() {
        Context context = RuntimeEnvironment.getApplication();
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network info the paywall treats the device as offline and shows its retry
        // dialog instead of loading.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent intent = new Intent(context, CustomSubscription.class)
                .putExtra("placementID", "com.obtarix.homescreen").putExtra("source", "home_page_pro");
        ActivityController<CustomSubscription> controller = Robolectric.buildActivity(CustomSubscription.class, intent).setup().visible();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The progress bar stays visible while the dialog waits, because nothing has loaded yet.
        assertEquals(View.VISIBLE, controller.get().binding.progressBar.getVisibility());

        // Back online, retry checks the connection again and the paywall loads.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(online);
        // The positive button is the retry; it checks the connection again, which succeeds now
        // that the network info is back.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
        ViewGroup view = paywallView(controller.get());
        assertEquals("com.obtarix.homescreen", ((TextView) view.getChildAt(0)).getText().toString());
    }
}
