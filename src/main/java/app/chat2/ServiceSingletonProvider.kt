/*
 * Hands out shared service objects through a no-argument function selected by kind: 0 returns
 * GsonProvider.instance as it stands, any other kind creates the MessageRepository once under its
 * lock and returns it afterwards. INSTANCE and INSTANCE2 are the preset providers for kinds 0 and
 * 1.
 */
package app.chat2

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import messages.MessageRepository
import network.GsonProvider

class ServiceSingletonProvider(arity: Int, val kind: Int) : Lambda<Any?>(arity), Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> GsonProvider.instance
            else -> {
                synchronized(MessageRepository.lock) {
                    var instance = MessageRepository.instance
                    if (instance == null) {
                        instance = MessageRepository()
                        MessageRepository.instance = instance
                    }
                    instance
                }
            }
        }
    }

    companion object {
        @JvmField
        val INSTANCE = ServiceSingletonProvider(0, 0)

        @JvmField
        val INSTANCE2 = ServiceSingletonProvider(0, 1)
    }
}
