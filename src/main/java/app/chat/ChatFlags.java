/*
 * Holds the live chat's shared state as static members: one SharedPreferences handle opened by
 * init, screen-state fields that the chat screen writes, and size helpers that read the system
 * Resources. Every flag getter reads that handle and answers false (or a default) while init has
 * not run, so callers may ask before set-up without failing. The combined checks canStartChat,
 * canSendMessage and isSyncEnabled build on those getters and on isNetworkAvailable, which finds
 * the Application through InitHelper instead. The launcher position is saved here in px and read
 * back as a share of the screen height.
 */
package app.chat;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import livechat.init.InitHelper;

/**
 * Chat-wide helpers of the live chat (the decompiled code spells this class under many package
 * names; this is its one home). Written in Java so that getPreferences() is a platform type:
 * callers may null-check it or use it directly, as the chat code does both.
 */
public final class ChatFlags {

    /**
     * The chat's own preferences. They exist only once the chat has been set up (ChatFlags.init
     * comes in with the set-up code in livechat/init); until then this is null.
     */
    private static SharedPreferences preferences;

    /**
     * Private, so the class is never instantiated and serves only as a holder of static members.
     */
    private ChatFlags() {
    }

    /**
     * Returns the handle exactly as stored, so it is null before init; nothing is opened lazily
     * here.
     */
    public static SharedPreferences getPreferences() {
        return preferences;
    }

    /** Opens the chat's own preferences: called by the chat's set-up (ZohoSalesIQ.init). */
    public static void init(Application application) {
        // Each call opens the same file, "siq_session", in private mode, so a second init points
        // at the same stored values.
        preferences = application.getSharedPreferences("siq_session", Context.MODE_PRIVATE);
    }

    /** Whether the chat has been set up, that is whether its preferences exist. */
    public static boolean isInitialized() {
        return preferences != null;
    }

    /** Whether a chat screen is in front now; the screen sets it when it opens a chat. */
    public static boolean isChatActive;

    /** Id of the chat the screen shows ("temp_chid" before the server gave one); null with none open. */
    public static String currentChatId;

    /** The chat's text typeface; null until the chat's fonts are loaded, which keeps the default font. */
    public static Typeface typeface;

    /** The chat's semi-bold typeface (buttons, titles); null until the fonts are loaded, which keeps the default font. */
    public static Typeface semiBoldTypeface;

    /** [dp] in whole pixels at the screen's density. */
    public static int dpToPx(float dp) {
        // Uses the system Resources, not the app's, so the density is the device default; e.g. 10
        // dp at density 2.625 is 26.25 and rounds to 26 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The screen size in px: x is the width, y the height. */
    public static Point getScreenSize() {
        // Reads the metrics on every call and returns a new Point each time, so a caller may
        // change the result freely.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Like getScreenHeight, this builds a full Point through getScreenSize just to read one
     * coordinate.
     */
    public static int getScreenWidth() {
        return getScreenSize().x;
    }

    public static int getScreenHeight() {
        return getScreenSize().y;
    }

    /** Height of the system status bar in px, or 0 when the system does not define one. */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // Looks the dimension up by name in the platform "android" package; getIdentifier returns
        // 0 for an unknown name, and the id > 0 test turns that into a height of 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** Height of the system navigation bar in px, or 0 when the system does not define one. */
    public static int getNavigationBarHeight() {
        Resources resources = Resources.getSystem();
        // Same lookup as the status bar, so a system with no such dimension yields 0.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * The launcher's saved y as a share of the screen height (1.0 is the bottom, also when none is
     * saved). launcher_y is kept in px of the full screen height; an older int value throws
     * ClassCastException, and callers then write it back with setLauncherY.
     */
    public static float getLauncherYRatio() {
        // Before set-up, or with no saved value, the launcher counts as sitting at the bottom
        // (ratio 1.0).
        if (preferences == null || !preferences.contains("launcher_y")) {
            return 1.0f;
        }
        // E.g. a saved 1200f on a screen 2400 px high gives 0.5.
        return preferences.getFloat("launcher_y", 0.0f) / getScreenSize().y;
    }

    /** Saves the launcher's x in px; nothing is saved before the chat is set up. */
    public static void setLauncherX(int x) {
        if (preferences != null) {
            // apply writes in the background, so a read right after sees the new value in memory
            // before the file is written.
            preferences.edit().putInt("launcher_x", x).apply();
        }
    }

    /** Saves the launcher's y in px of the full screen height; nothing is saved before the chat is set up. */
    public static void setLauncherY(float y) {
        if (preferences != null) {
            preferences.edit().putFloat("launcher_y", y).apply();
        }
    }

    /**
     * The client name the chat sends to its server (X-Pex-Agent): the Android release, and with
     * withDevice also the device maker and model.
     */
    public static String getAgent(boolean withDevice) {
        // E.g. on release 14 with withDevice this gives "Android 14 (maker model)", built from
        // Build.MANUFACTURER and Build.MODEL.
        String agent = "Android " + Build.VERSION.RELEASE;
        return withDevice ? agent + " (" + Build.MANUFACTURER + " " + Build.MODEL + ")" : agent;
    }

    /** Whether the chat may be opened while no operator is online; off until the chat is set up. */
    public static boolean isOfflineChatEnabled() {
        // A key the preferences never received reads as false, so a flag that was never stored
        // counts as off; the same holds for the four getters below.
        return preferences != null && preferences.getBoolean("offline_chat_enabled", false);
    }

    /** Whether the chat may be used at all; off until the chat is set up. */
    public static boolean isChatEnabled() {
        return preferences != null && preferences.getBoolean("chat_enabled", false);
    }

    /** Whether the visitor may ask to move the chat to another department; off until the chat is set up. */
    public static boolean isDepartmentTransferEnabled() {
        return preferences != null && preferences.getBoolean("department_transfer_enabled", false);
    }

    /** Whether a bot chat can be handed off to an operator; off until the chat is set up. */
    public static boolean isHandOffSupported() {
        return preferences != null && preferences.getBoolean("hand_off_enabled", false);
    }

    /** Whether the portal lets the app start a chat with a bot trigger; off until the chat is set up. */
    public static boolean isTriggerSupported() {
        return preferences != null && preferences.getBoolean("trigger_supported", false);
    }

    /** Whether the device has a connected network now; false while no application is known. */
    public static boolean isNetworkAvailable() {
        // The Application comes from InitHelper, not from the preferences, so this check can
        // answer before init has run.
        Application application = InitHelper.INSTANCE.resolveApplication();
        if (application == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and the absence of an active network both count as
        // offline.
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }

    /** A new chat can start when the chat is on and either the network is up or offline chats are allowed. */
    public static boolean canStartChat() {
        // Short-circuits: with the chat disabled the network is never queried. E.g. chat on, no
        // network, offline chats allowed gives true; the same with offline chats off gives false.
        return isChatEnabled() && (isNetworkAvailable() || isOfflineChatEnabled());
    }

    /** A message can be sent once the chat is set up and enabled and the network is up. */
    public static boolean canSendMessage() {
        // Unlike canStartChat, the offline flag does not help here: with no network, sending is
        // refused even when offline chats are allowed. isInitialized is already implied by
        // isChatEnabled, which is false without preferences.
        return isInitialized() && isChatEnabled() && isNetworkAvailable();
    }

    /** Message history can be fetched from the chat's server once the chat is set up and enabled. */
    public static boolean isSyncEnabled() {
        // The network is not checked, so this only says whether syncing is allowed, not whether
        // the server can be reached.
        return isInitialized() && isChatEnabled();
    }
}
