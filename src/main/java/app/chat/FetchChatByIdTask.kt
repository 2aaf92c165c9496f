/*
 * Runs a new GetLastMessageUseCase on chatId and returns its unwrapped value.
 */
package app.chat

internal suspend fun fetchChatByIdTask(chatId: String) =
    messagesdomain.GetLastMessageUseCase()(chatId).value()
