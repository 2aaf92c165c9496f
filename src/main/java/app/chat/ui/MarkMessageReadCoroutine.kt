/*
 * Looks through the current message list from the view model and reports at most one message as
 * read, only while the chat has status 2, has a visitorid, and ChatFlags.b is set.
 */
package app.chat.ui

import app.chat.ChatFlags
import com.zoho.livechat.android.utils.LiveChatUtil

// Marks the first unread, non-bot message that the visitor did not send as read
suspend fun ChatFragment.markMessageRead() {
    // A null list means nothing has loaded yet, so there is nothing to mark.
    val messages = chatViewModel.messagesStateFlow.value ?: return

    // find returns the first match in list order.
    val unreadMessage = messages.find { message ->
        message != null &&
        message.sender != LiveChatUtil.getAnnonID() &&
        message.isRead != true &&
        !message.isBot() &&
        message.uniqueID != null &&
        Tf.k_2.U(message.uniqueID!!, "_", false)
    }

    val chat = this.chat

    if (unreadMessage != null && chat != null && chat.status == 2 && chat.visitorid != null && ChatFlags.b) {
        chatViewModel.readMessage(chat.visitorid, unreadMessage.uniqueID)
    }
}
