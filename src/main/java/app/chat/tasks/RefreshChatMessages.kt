/*
 * Refreshes a chat's messages through the view model only when no stored chat, or no visitor id on
 * it, is found.
 */
package app.chat.tasks

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.utils.LiveChatUtil

/**
 * Refreshes the messages of a chat whose visitor id is not known yet.
 */
class RefreshChatMessages(
    private val viewModel: ChatViewModel,
    private val conversationId: String,
    private val chatId: String
) {
    suspend fun run() {
        // Lookup by conversation id comes first; the chat id is tried only when that returns null.
        val chat: SalesIQChat? = LiveChatUtil.getChatFromConvID(conversationId)
            ?: LiveChatUtil.getChat(chatId)

        val visitorId: String? = chat?.visitorid ?: null
        if (visitorId == null) {
            viewModel.refreshMessages(conversationId, chatId)
        }
    }
}
