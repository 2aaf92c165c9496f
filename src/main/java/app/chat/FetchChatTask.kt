/*
 * Runs a new GetLastMessageUseCase on the nullable chatId and returns its value.
 */
package app.chat

internal suspend fun fetchChatTask(visitorId: String, chatId: String?) =
    messagesdomain.GetLastMessageUseCase()(chatId).value()
