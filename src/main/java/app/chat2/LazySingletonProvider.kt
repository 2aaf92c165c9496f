/*
 * Lazily creates and returns one of two process-wide singletons as a no-argument function, chosen
 * by kind: 0 yields the SessionConfig, any other value the DatabaseHolder built from the owner's
 * application context. Each branch reads and sets the static instance while holding that class's
 * own lock, so concurrent callers receive the same object.
 */
package app.chat2

import conversations.DatabaseHolder
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import session.SessionConfig

class LazySingletonProvider(val owner: ChatMessageProcessor, val kind: Int) :
    Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                owner.getAppContext()
                // Singletons are created once under their own lock
                synchronized(SessionConfig.lock) {
                    var instance = SessionConfig.instance
                    if (instance == null) {
                        instance = SessionConfig()
                        SessionConfig.instance = instance
                    }
                    instance
                }
            }
            else -> {
                // The context is fetched before taking the lock and is used only when no instance
                // exists yet.
                val app = owner.getAppContext()
                synchronized(DatabaseHolder.lock) {
                    var instance = DatabaseHolder.instance
                    if (instance == null) {
                        instance = DatabaseHolder(app)
                        DatabaseHolder.instance = instance
                    }
                    instance
                }
            }
        }
    }
}
