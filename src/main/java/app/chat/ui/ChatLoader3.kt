/*
 * Resolves the fragment's chat, by conversation ID when one is given and by chid otherwise, then
 * starts a transcript sync for it and, when replying is enabled, builds a ChatSyncRunner on the
 * main thread.
 */
package app.chat.ui

import app.message.actions.MessageAction
import app.messages.usecases.ReconnectionReason
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ChatFragment.loadChat(convID: String?, chid: String?) {
    chat = if (convID != null) {
        LiveChatUtil.getChatFromConvID(convID)
    } else {
        LiveChatUtil.getChat(chid)
    }
    // A null chat fails both tests and skips the sync, so chat!! below is reached only with a
    // non-null chat; status 7 also turns on forceLoad.
    if (chat?.visitorid != null || chat?.status == 7) {
        getChatViewModel().syncMessagesTranscript(
            chat?.convID,
            chat?.visitorid,
            chat!!.chid,
            chat?.rchatid,
            forceLoad = chat?.status == 7,
            showLoading = true,
            fetchReason = ReconnectionReason.Bottom,
        )
        isSendPending = true
    }
    if (getChatViewModel().isActionEnabled(MessageAction.Reply)) {
        withContext(Dispatchers.Main) {
            ChatSyncRunner(this@loadChat)
        }
    }
}
