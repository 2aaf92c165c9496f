/*
 * Lambda returning the shared SessionConfig for kind 0, or the shared MessageSender for any other
 * kind, creating each under its own lock on first use.
 */
package app.chat.repository

import app.message.send.MessageSender

/** Singleton accessor lambda for MessageSender or SessionConfig. */
internal class SingletonProviderFactory(
    private val owner: ChatRepository,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val application = owner.application
                return synchronized(SessionConfig.lock) { SessionConfig.instance ?: SessionConfig().also { SessionConfig.instance = it } }
            }
            else -> {
                val application = owner.application
                // Only the first creation uses the owner's application; later calls return the
                // existing sender.
                return synchronized(MessageSender.lock) { MessageSender.instance ?: MessageSender(application).also { MessageSender.instance = it } }
            }
        }
    }
}
