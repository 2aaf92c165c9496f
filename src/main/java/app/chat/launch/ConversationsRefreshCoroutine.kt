/*
 * Reloads stored conversations on the IO dispatcher, merges them with those LiveChatUtil gives for
 * the chat, and submits the merged list to the adapter.
 */
package app.chat.launch

import com.zoho.livechat.android.modules.conversations.ui.ConversationsViewModel
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ConversationsViewModel.refreshConversations(chatId: String) {
    val result = withContext(Dispatchers.IO) {
        val localConversations = messagesHolder.value
            .useCase.loadConversations().data

        // No local data gives an empty list instead of a merge.
        localConversations?.run {
            mergeConversations(this, LiveChatUtil.getConversations(chatId))
        } ?: emptyList()
    }

    adapter.submitList(result)
}
