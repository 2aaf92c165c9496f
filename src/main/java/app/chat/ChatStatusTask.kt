/*
 * Forwards chatId and uniqueID to deleteLocalAttachments on feedbackStore's repository.
 */
package app.chat

internal suspend fun chatStatusTask(chatId: String, uniqueID: String?) {
    val repository = feedbackStore
    repository.value.repository.deleteLocalAttachments(chatId, uniqueID)
}
