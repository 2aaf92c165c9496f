/*
 * Updates a conversation through the user store's repository, passing the given ids, the popup and
 * isEnable, with ReconnectionReason.Bottom, three null arguments and fixed true and false flags.
 */
package app.chat

import app.messages.usecases.ReconnectionReason

/** Updates the conversation state in the user store. */
suspend fun updateConversationTask(
    chatId: String,
    visitorId: String,
    id: String,
    popup: String?,
    isEnable: Boolean,
) {
    MessageHelper.getUserStore().repository
        .updateConversation(
            chatId,
            visitorId,
            id,
            popup,
            null,
            null,
            null,
            isEnable,
            ReconnectionReason.Bottom,
            true,
            false
        )
}
