package app.chat.ui

import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reads the open chat again from storage and lets the view model reload its messages. */
suspend fun ConversationReloader(fragment: ChatFragment) {
    val chid = fragment.chat?.chid ?: fragment.chatId ?: return
    val chat = withContext(Dispatchers.IO) { LiveChatUtil.getChat(chid) } ?: return
    withContext(Dispatchers.Main) {
        fragment.chat = chat
        fragment.chatViewModel.setAndRefreshCurrentConversationData(chat.convID, chat.chid)
    }
}
