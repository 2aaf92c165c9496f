package app.chat

/**
 * Marks the chat's messages as read in the conversation store.
 */
internal suspend fun readStateTask(chatId: String) {
    val repository = conversationStore
    repository.value.repository.getMessageRepository().markRead(chatId)
}
