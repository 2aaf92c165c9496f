package app.chat

/**
 * Returns the last message by chat id alone, with a null visitor and true.
 */
internal suspend fun fetchChatByIdTask(chatId: String) =
    getMessageStore().repository.getLastMessage2(null, chatId, true).data
