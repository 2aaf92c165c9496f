/*
 * Collects each emitted message list, combines it with LiveChatUtil's current conversations
 * through ConversationsViewModel.a, and passes the result to viewModel.c.k.
 */
package app.chat.launch

import com.zoho.livechat.android.modules.conversations.ui.ConversationsViewModel
import com.zoho.livechat.android.utils.LiveChatUtil

internal class ConversationListCollector(
    private val viewModel: ConversationsViewModel
) : suspend (List<*>) -> Unit {

    override suspend fun invoke(messages: List<*>) {
        viewModel.c.k(
            ConversationsViewModel.a(
                viewModel,
                messages,
                LiveChatUtil.getConversations()
            )
        )
    }
}
