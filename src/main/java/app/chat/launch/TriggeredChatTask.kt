/*
 * Wraps a single suspend call that fires the trigger for the chat id given at construction.
 */
package app.chat.launch

import triggers.InitiateTrigger

/** Asks the chat server to fire the bot trigger that opens the triggered chat [chatId]. */
internal class TriggeredChatTask(private val chatId: String) {
    suspend operator fun invoke() = InitiateTrigger()(chatId, null, false)
}
