/*
 * Returns a shared service chosen by kind. Kind 0 gives SessionConfig. Any other kind gives
 * ChatRepository built from the repository's application. Each is created once under its class
 * lock and reused afterwards.
 */
package app.message.send

import android.app.Application
import app.chat.repository.ChatRepository
import app.session.SessionConfig

class ServiceFactory(
    private val repository: MessageSender,
    private val kind: Int,
) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                synchronized(SessionConfig.lock) {
                    SessionConfig.instance ?: SessionConfig().also {
                        SessionConfig.instance = it
                    }
                }
            }

            else -> {
                // The application is read before taking the lock, even when a ChatRepository
                // instance already exists and it goes unused.
                val application: Application = repository.application
                synchronized(ChatRepository.lock) {
                    ChatRepository.instance ?: ChatRepository(application).also {
                        ChatRepository.instance = it
                    }
                }
            }
        }
    }
}
