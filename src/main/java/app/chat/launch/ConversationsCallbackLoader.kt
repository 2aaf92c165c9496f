/*
 * Loads the conversation list once for chatId from the view model's repository messages through
 * ConversationsViewModel.a. The callback receives that result, or an empty list when there are no
 * messages or the combination returns null.
 */
package app.chat.launch

import app.article.ui.StateChangeCallback
import com.zoho.livechat.android.modules.conversations.ui.ConversationsViewModel
import com.zoho.livechat.android.utils.LiveChatUtil

internal class ConversationsCallbackLoader(
    private val callback: StateChangeCallback,
    private val viewModel: ConversationsViewModel,
    private val chatId: String?
) {

    suspend fun load() {
        callback.invoke(
            viewModel.b.value
                .repository
                .getMessages()
                .data
                ?.let {
                    ConversationsViewModel.a(
                        viewModel,
                        it,
                        LiveChatUtil.getConversations(chatId)
                    )
                } ?: emptyList<Any>()
        )
    }
}
