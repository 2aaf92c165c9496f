/*
 * Passes chatId to saveEntityFor on the repository held by ratingStore.
 */
package app.chat

internal suspend fun deleteMessageTask(chatId: String) {
    val repository = ratingStore
    repository.value.repository.saveEntityFor(chatId)
}
