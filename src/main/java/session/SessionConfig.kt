package session

import com.zoho.livechat.android.utils.LiveChatUtil

/** Who this device is in the chat: the visitor's id, and the sender id of the portal's bot. */
class SessionConfig {
    /** The visitor this device registered as (avuid); null before the chat server's start-up answer. */
    fun currentUserId(): String? = LiveChatUtil.getAVUID()

    /** The bot's sender id; the portal's bots are not stored in this app (LiveChatUtil.isBotSender), so none. */
    fun botSenderId(): String? = null

    companion object {
        @JvmField
        val lock = Any()

        @JvmField
        var instance: SessionConfig? = null

        /** The one instance, made on first use. */
        @JvmStatic
        fun instance(): SessionConfig = synchronized(lock) { instance ?: SessionConfig().also { instance = it } }
    }
}
