/*
 * Calls markRead for chatId on a newly created MessageRepository.
 */
package app.chat

internal suspend fun readStateTask(chatId: String) {
    val repository = messages.MessageRepository.create()
    repository.markRead(chatId)
}
