/*
 * Calls readMessage2 for a chat's last message only when every guard holds.
 */
package app.chat

import app.chat.ChatFlags
import com.zoho.livechat.android.utils.LiveChatUtil

internal suspend fun markMessageReadTask(chid: String) {
    val chat = LiveChatUtil.getChat(chid)
    val messageStore = getMessageStore()
    val message = messageStore.repository.getLastMessage2(null, chid, false).data
    // Needs a visitor id, a sender not starting with "$", a non-bot message not marked read,
    // ChatFlags enabled with this chat current, and a status other than 3 or 4.
    if (chat?.visitorid != null && message != null && message.sender?.startsWith("$") == false && !message.isBot && message.isRead != true && ChatFlags.enabled && chat?.chid == ChatFlags.currentChid && chat?.status != 4 && chat?.status != 3) {
        getChatRepository().readMessage2(chat?.visitorid!!, message.uniqueID)
    }
}
