/*
 * Walks the app from its launcher intent through each activity it starts, and prints and saves
 * every screen. For each activity, run builds it from the intent, idles the main looper, records
 * it through show, then takes the next started intent. When the activity started nothing, forward
 * taps the first known forward label (view tree first, then ComposeScreen) and records each
 * resulting page. The three tests differ only in the SIM country or stored flags set before run.
 * The chat server starts once per class, the directions server before each test and the backend at
 * the start of run.
 */
package com.obtarix.routemap;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * The start command: launches the manifest's launcher activity as Android would, follows each
 * activity it starts, prints every screen's class and visible texts and saves it as a PNG under
 * target/screens/. Run with `mvn -B -ntp test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Caps a walk at four activities, so screens that keep starting one another still end the
     * test.
     */
    private static final int STEPS = 4;
    /**
     * Caps the forward taps per activity at six; the page walk stops earlier when a tap starts an
     * activity or no button is found.
     */
    private static final int PAGES = 6;
    /**
     * Forward buttons by label, in the order a page offers them: an enabled Continue before a
     * choice, the first industry choice, and "maybe later" over the free-countries sign-in.
     */
    private static final int[] FORWARD = {
            R.string.consent_accept_continue, R.string.consent_accept, R.string.intro_continue,
            R.string.industry_casual_traveler, R.string.maybe_later
    };

    @Test
    public void firstOpen() throws Exception {
        run("first-open");
    }

    /** A first open with an EU SIM: the onboarding asks for consent first. */
    @Test
    public void firstOpenInEu() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Set on the telephony shadow before run builds any activity.
        Shadows.shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("de");
        run("first-open-eu");
    }

    /** A later open: the intro was completed and the paywall seen on an earlier run. */
    @Test
    public void laterOpen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Committed synchronously, so both flags are stored before the launcher activity is built.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("firstOpen", true).putBoolean("intro_completed", true).commit();
        run("later-open");
    }

    /** The chat server replacement: the application's start registers the chat's visitor there. */
    @org.junit.BeforeClass
    public static void startChatServer() {
        server.ChatServer.start();
    }

    /** The directions replacement: a shared route is snapped through it; the app's GraphHopper URL points there. */
    @org.junit.Before
    public void startDirectionsServer() {
        server.DirectionsServer.start();
    }

    private void run(String name) throws Exception {
        // Each walk starts the backend before the device setup below and before the first
        // activity.
        server.BackendServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // Google sign-in as on the tests' device: no platform credential service (Play services'
        // provider answers) and a Google account.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
        Shadows.shadowOf(AccountManager.get(context)).addAccount(new Account("sam.okafor@example.com", "com.google"));
        // The device is online (the app's servers run on this machine), as the tests' device.
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The capabilities are attached to the active network, so a query for the active network's
        // capabilities reports internet.
        Shadows.shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);
        // Resolves the manifest's launcher activity; if there is none the intent is null and the
        // loop does nothing.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        for (int step = 0; step < STEPS && intent != null; step++) {
            // The intent itself is passed on, so the new activity sees the action, extras and data
            // its predecessor set.
            ActivityController<Activity> controller = Robolectric.buildActivity(activityClass(intent), intent);
            Activity activity = controller.setup().visible().get();
            // Lets the screen's posted and delayed work run (the splash waits 2 s).
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            show(name + "-" + step, activity);
            // getNextStartedActivity removes the oldest recorded start, so each intent is followed
            // once; null means the screen started nothing.
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
            // A screen that starts nothing by itself is walked page by page through its own
            // forward buttons (the onboarding's slides, consent, industry and free countries).
            for (int page = 1; page <= PAGES && intent == null && forward(activity); page++) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                intent = Shadows.shadowOf(activity).getNextStartedActivity();
                // Pages get names like "first-open-1.2" (step 1, page 2). A page that started an
                // activity is not saved here; the next step saves the new screen instead.
                if (intent == null) show(name + "-" + step + "." + page, activity);
            }
        }
    }

    /** Taps the first forward button the screen shows (views first, then Compose); false if none. */
    private static boolean forward(Activity activity) {
        // Labels are tried in FORWARD order, and for each label the view tree before Compose, so
        // the earliest label found anywhere wins.
        for (int label : FORWARD) {
            String text = activity.getString(label);
            View button = findText(activity.getWindow().getDecorView(), text);
            // performClick returns false when the view has no click listener, and that ends the
            // page walk.
            if (button != null) return button.performClick();
            if (ComposeScreen.click(activity, text)) return true;
        }
        return false;
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // Only visible, clickable text views whose text equals the label exactly match; a hidden
        // parent hides its whole subtree.
        if (view instanceof TextView && view.isClickable() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Loads the class named by the intent's component so that Robolectric can build it.
        return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        texts.addAll(ComposeScreen.texts(activity));
        System.out.println("SCREEN " + name + ": " + activity.getClass().getName() + " " + texts);
        // Width and height are clamped to at least 1 because createBitmap rejects a zero size,
        // which a view that was never laid out has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The path is relative to the working directory; a screen saved again under the same name
        // overwrites the old PNG.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped; the order is depth first, with parents before their children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
