/*
 * Loads the chat for a fragment and connects its message list. A missing chat or conversation id
 * is fetched on the IO dispatcher and the view model is pointed at the conversation. Messages are
 * then collected, the chat is opened and history loading starts.
 */
package app.chat.ui

import androidx.lifecycle.lifecycleScope
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun LoadChatCoroutine(chatFragment: ChatFragment) {
    // A null chatId is only logged, so loading continues and relies on the fallbacks below.
    try {
        if (chatFragment.chatId == null) {
            throw Exception("Chat id is empty")
        }
    } catch (e: Throwable) {
        LiveChatUtil.log(e)
    }
    if (chatFragment.conversationId == null || chatFragment.chat == null) {
        chatFragment.chat = withContext(Dispatchers.IO) {
            LiveChatUtil.getChat(chatFragment.chatId)
        }
        val chat = chatFragment.chat
        if (chat != null) {
            chatFragment.conversationId = chat.convID
        }
    }

    val viewModel = chatFragment.chatViewModel
    val chatId = chatFragment.conversationId
    // With no chatId, the chat's chid is used; with neither, the literal "temp_chid" is used.
    val chatId2 = chatFragment.chatId ?: (chatFragment.chat?.chid ?: "temp_chid")
    viewModel.setAndRefreshCurrentConversationData(chatId, chatId2)

    // The list gets its adapter, then shows each new state of the conversation's messages.
    with(ChatFragment) { chatFragment.setupChat(chatFragment.chat?.chid, chatFragment.chatId) }
    @Suppress("UNCHECKED_CAST")
    chatFragment.lifecycleScope.launch { viewModel.messagesStateFlow.collectLatest(MessageListUpdater(chatFragment, null) as suspend (List<Message>?) -> Unit) }
    chatFragment.openChat()
    chatFragment.launchHistoryLoad()
}
