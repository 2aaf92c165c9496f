/*
 * Shares one ConversationsLocalDataSource, made on the first call, and saves the visitor name the
 * server reports.
 */
package app.chat2

import app.chat.ChatFlags
import com.zoho.livechat.android.modules.conversations.data.local.ConversationsLocalDataSource
import livechat.init.ChatSyncManager

/** Holds the conversations store the socket's message processing updates. */
object DatabaseHolder {
    /**
     * by lazy is synchronized by default, so concurrent first calls still create a single source.
     */
    private val source by lazy { ConversationsLocalDataSource() }

    fun conversationsSource(): ConversationsLocalDataSource = source

    /**
     * Keeps [name], the name the chat server gives the visitor of chat [chid], as this device's visitor name (what
     * LiveChatUtil.getVisitorName reads and the next connect sends); a chat this device does not have changes nothing.
     */
    fun fetchVisitorInfo(chid: String, name: String) {
        if (ChatSyncManager.chatWithAnyId(chid) == null) return
        // Missing preferences mean nothing is saved. apply writes to disk asynchronously.
        ChatFlags.getPreferences()?.edit()?.putString("visitor_name", name)?.apply()
    }
}
