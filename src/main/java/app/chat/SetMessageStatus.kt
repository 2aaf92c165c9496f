/*
 * Calls setMessageStatus with only the chat and message ids; every other argument is null.
 */
package app.chat

internal suspend fun setMessageStatus(chatId: String, messageId: String) {
    MessageHelper.attachmentStoreLazy.value.messageSender.getMessageRepository().setMessageStatus(chatId, null, null, messageId, null)
}
