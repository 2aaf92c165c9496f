package app.chat;

import android.content.SharedPreferences;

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

    private ChatFlags() {
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }
}
