/*
 * Hands out shared services by a fixed integer selector when invoked. Selector 0 returns the Gson
 * instance, 1 the message repository and anything else the chat message processor. The repository
 * and processor are each created at most once, on first request, while holding their own class
 * lock.
 */
package bot.trigger

import app.chat2.ChatMessageProcessor
import messages.MessageRepository
import network.GsonProvider

internal class ServiceProvider(private val selector: Int) : () -> Any {
    override fun invoke(): Any = when (selector) {
        0 -> GsonProvider.instance
        // Lazily creates the shared repository under its lock
        1 -> synchronized(MessageRepository.lock) {
            MessageRepository.instance ?: MessageRepository().also { MessageRepository.instance = it }
        }
        // Lazily creates the shared processor under its lock
        else -> synchronized(ChatMessageProcessor.lock) {
            ChatMessageProcessor.processorInstance
                ?: ChatMessageProcessor().also { ChatMessageProcessor.processorInstance = it }
        }
    }

    /**
     * These holders fix the selectors 0, 1 and 2; the 2 reaches the else branch.
     */
    companion object {
        val gson: ServiceProvider = ServiceProvider(0)
        val messageRepository: ServiceProvider = ServiceProvider(1)
        val messageProcessor: ServiceProvider = ServiceProvider(2)
    }
}
