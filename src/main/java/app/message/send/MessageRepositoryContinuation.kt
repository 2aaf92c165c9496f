/*
 * Stores the state of a suspended MessageSender.saveEntityFor call between its suspension points.
 * When resumed, it records the result, flags the label and calls saveEntityFor again with itself,
 * so that call picks up from the saved label and fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.message.send

import app.result.ApiResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Resumes MessageSender.saveEntityFor; the sign bit of label marks a resumed call.
class MessageRepositoryContinuation(
    val owner: MessageSender,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    /**
     * These fields hold values saveEntityFor needs after a suspension point.
     */
    var ref: Any? = null
    var result: Any? = null
    var label: Int = 0
    var resultHolder: ApiResult<*>? = null
    var savedArg: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        // The first argument is null; this continuation carries the state the call continues from.
        return owner.saveEntityFor(null, this)
    }
}
