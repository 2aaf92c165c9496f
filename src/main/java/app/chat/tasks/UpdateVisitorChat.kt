/*
 * Looks up a chat by any of its ids and sends ChatStartManager a result for the given id: the
 * visitor chat object when found, or a ChatNotFound error otherwise.
 */
package app.chat.tasks

import app.chat.launch.ChatStartManager
import com.zoho.livechat.android.modules.common.result.ChatErrors
import com.zoho.livechat.android.modules.common.result.ChatResult
import com.zoho.livechat.android.utils.LiveChatUtil

internal suspend fun updateVisitorChat(chatId: String) {
    val chat = LiveChatUtil.getChatWithAnyId(chatId)
    val result = if (chat != null) {
        ChatResult(LiveChatUtil.getVisitorChatObject(chat))
    } else {
        ChatResult(ChatErrors.ChatNotFound)
    }
    ChatStartManager.sendChatResult(chatId, result)
}
