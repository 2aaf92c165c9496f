/*
 * Holds the suspended state of ChatRepository.clearStaleConversations between resumptions, and
 * re-enters that method with itself when resumed.
 */
package app.chat.repository

import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Coroutine continuation implementation for clearStaleConversations. */
internal class RetryContinuation(
    private val owner: ChatRepository,
    completion: kotlin.coroutines.Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var result: Any? = null

    var attendants: Any? = null

    var iterator: Iterator<*>? = null

    var chats: Any? = null

    /** Captured resume value. */
    var resultValue: Any? = null

    /** Program counter for suspension point. */
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        resultValue = result
        // Sets the highest bit of label while keeping its lower bits.
        label = label or Int.MIN_VALUE
        return owner.clearStaleConversations(null, this)
    }
}
