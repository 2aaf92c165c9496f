// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's local conversations store (not served): only the members the app uses,
// kept in the app's conversations table (livechat.init.ChatSyncManager).
package com.zoho.livechat.android.modules.conversations.data.local

import android.content.ContentResolver
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import livechat.init.InitHelper
import livechat.init.ChatSyncManager

class ConversationsLocalDataSource {
    /** The application's content resolver, or null before the application is known. */
    val contentResolver: ContentResolver? get() = InitHelper.resolveApplication()?.contentResolver

    /** Keeps [draft] as the unsent text of the conversation [chatId] (ChatSyncManager's conversations table). */
    suspend fun saveDraft(chatId: String?, draft: String?) = ChatSyncManager.saveDraft(chatId, draft)

    /** The conversation whose conversation id (the client's acknowledgement key) or chat id is [key]. */
    fun getChatFromAcknowledgementKey(key: String?): SalesIQChat? = ChatSyncManager.chatWithAnyId(key)

    /**
     * Writes what is given (null leaves a value as it is) onto the conversation [chatId]; answers the updated
     * conversation, or null when there is none.
     */
    suspend fun updateConversation(
        chatId: String?,
        lastMessageTime: Long?,
        isBotAttender: Boolean? = null,
        unreadCount: Int? = null,
        attenderName: String? = null,
        rchatId: String? = null,
        attenderId: String? = null,
        attenderImageKey: String? = null,
        lastMessage: Message? = null,
        queuePosition: Long? = null,
        averageResponseTime: Long? = null,
    ): SalesIQChat? {
        val chat = ChatSyncManager.chatWithAnyId(chatId) ?: return null
        if (lastMessageTime != null && lastMessageTime > 0) chat.lastmsgtime = lastMessageTime
        isBotAttender?.let { chat.isBotAttender = it }
        unreadCount?.let { chat.unreadCount = it }
        attenderName?.let { chat.attenderName = it }
        rchatId?.let { chat.rchatid = it }
        attenderId?.let { chat.attenderid = it }
        attenderImageKey?.let { chat.attenderImgkey = it }
        lastMessage?.let { chat.lastMessage = it }
        queuePosition?.let { chat.queuePosition = it.toInt() }
        ChatSyncManager.syncConversation(chat)
        return chat
    }

    /** Sets the conversation's place in the operators' queue. */
    suspend fun updateChatQueueDetails(chatId: String?, position: Long, averageResponseTime: Long) {
        updateConversation(chatId, null, queuePosition = position, averageResponseTime = averageResponseTime)
    }

    companion object {
        /** One shared source: it keeps no state of its own (the conversations live in ChatSyncManager). */
        @JvmStatic
        val instance = ConversationsLocalDataSource()
    }
}
