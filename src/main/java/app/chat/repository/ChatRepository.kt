package app.chat.repository

import java.util.concurrent.ConcurrentHashMap

/**
 * Conversation data the chat keeps on the device. Without a local database it lives in memory,
 * shared by all instances.
 */
class ChatRepository {

    /** Saves the visitor's unsent text; a null chat id is the text typed into the pre-chat form. */
    fun saveDraft(chatId: String?, draft: String?) {
        // A conversation's draft is kept in its row of the conversations table, where the chat reads it back.
        if (chatId != null) return livechat.init.ChatSyncManager.saveDraft(chatId, draft)
        if (draft.isNullOrEmpty()) drafts.remove(chatId ?: FORM_KEY) else drafts[chatId ?: FORM_KEY] = draft
    }

    fun getDraft(chatId: String?): String? = drafts[chatId ?: FORM_KEY]

    /** Unread messages of each conversation. */
    val unreadCounts = ConcurrentHashMap<String, Int>()

    private companion object {
        const val FORM_KEY = "form"
        val drafts = ConcurrentHashMap<String, String>()
    }
}
