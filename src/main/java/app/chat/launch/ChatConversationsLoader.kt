/*
 * Loads the conversation list once by combining repository messages with LiveChatUtil's
 * conversations for chatId through ConversationsViewModel.a.
 */
package app.chat.launch

import com.zoho.livechat.android.modules.conversations.ui.ConversationsViewModel
import com.zoho.livechat.android.utils.LiveChatUtil

internal class ChatConversationsLoader(
    private val viewModel: ConversationsViewModel,
    private val chatId: String?
) {

    suspend fun load(): Any {
        val messages = viewModel.b.value
            .repository
            .getMessages()
            .data

        val conversations = if (messages != null) {
            ConversationsViewModel.a(
                viewModel,
                messages,
                LiveChatUtil.getConversations(chatId)
            )
        } else {
            null
        }
        // The result is an empty list both when the repository has no messages and when
        // ConversationsViewModel.a returns null.
        return conversations ?: emptyList<Any>()
    }
}
