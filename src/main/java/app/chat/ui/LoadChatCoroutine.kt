package app.chat.ui

import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LoadChatCoroutine(chatFragment: ChatFragment) {
    // A missing chat id is only logged; loading goes on and falls back to the stored chat.
    try {
        if (chatFragment.chatId == null) {
            throw Exception("Chat id is empty")
        }
    } catch (e: Throwable) {
        LiveChatUtil.log(e)
    }
    // The local chat is read on the IO dispatcher only when either the conversation id or the chat
    // is missing.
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
    // Falls back to the chat's chid, then to "temp_chid", so the view model always gets a non-null
    // id.
    val chatId2 = chatFragment.chatId ?: (chatFragment.chat?.chid ?: "temp_chid")
    viewModel.setAndRefreshCurrentConversationData(chatId, chatId2)

    chatFragment.openChat()
    chatFragment.launchHistoryLoad()
}
