/*
 * Lambda that returns, by its kind number, a new ExpressionAsync or the shared
 * ConversationsRepository or MessageRepository, creating each shared one on its first call.
 */
package app.chat.repository

import app.conversations.ConversationsRepository
import app.expression.ExpressionAsync
import app.message.repository.MessageRepository

/** Module accessor lambda for ExpressionAsync, ConversationsRepository, or MessageRepository. */
internal class ModuleProviderFactory(
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            // Kind 0 creates a fresh instance on each invoke.
            0 -> ExpressionAsync()
            1 -> {
                // Holding the class lock makes the null check and the assignment one step, so
                // concurrent callers end up with one instance.
                synchronized(ConversationsRepository.lock) {
                    ConversationsRepository.instance ?: ConversationsRepository().also { ConversationsRepository.instance = it }
                }
            }
            else -> {
                synchronized(MessageRepository.lock) {
                    MessageRepository.instance ?: MessageRepository().also { MessageRepository.instance = it }
                }
            }
        }

    companion object {
        /** Factory for ExpressionAsync. */
        internal val FACTORY_CHAT = ModuleProviderFactory(0)

        /** Factory for the ConversationsRepository singleton. */
        internal val FACTORY_CONVERSATIONS = ModuleProviderFactory(1)

        /** Factory for the MessageRepository singleton. */
        internal val FACTORY_PREFERENCES = ModuleProviderFactory(2)
    }
}
