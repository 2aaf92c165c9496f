/*
 * Both ids are read from stored chat state on each call, so they follow that state as soon as it
 * changes. The companion hands out one shared instance.
 */
package session

import com.zoho.livechat.android.utils.LiveChatUtil

/** Who this device is in the chat: the visitor's id, and the sender id of the portal's bot. */
class SessionConfig {
    /** The visitor this device registered as (avuid); null before the chat server's start-up answer. */
    fun currentUserId(): String? = LiveChatUtil.getAVUID()

    /** The portal bot's sender id, as the chat server's start-up answer named it (app.task.SdkDeviceTask); null before it. */
    fun botSenderId(): String? = app.chat.ChatFlags.getPreferences()?.getString("bot_id", null)

    companion object {
        // instance() synchronises on this object, so concurrent first calls create only one
        // SessionConfig.
        @JvmField
        val lock = Any()

        // Public and mutable, so other code may replace or clear it; instance() then makes a fresh
        // one on its next call.
        @JvmField
        var instance: SessionConfig? = null

        /** The one instance, made on first use. */
        @JvmStatic
        fun instance(): SessionConfig = synchronized(lock) { instance ?: SessionConfig().also { instance = it } }
    }
}
