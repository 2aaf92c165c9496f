/*
 * A single-argument callback whose constructor selects its behaviour: either a text handler that
 * stores input and hides the welcome dialog, or a suspending list load started on a continuation
 * passed in as the argument.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.data.ListLoader
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

internal class TextInputCallback : (Any?) -> Any? {

    // 0: text input handler, 1: suspending load of a list
    private val kind: Int

    // kind 0: loading flag, kind 1: flag passed to the loader
    private val loading: Boolean

    // kind 0: server name state, kind 1: loader
    private val receiver: Any?

    // kind 0: welcome dialog state, kind 1: items to load
    private val argument: Any?

    constructor(loader: ListLoader, items: List<*>, loading: Boolean) {
        kind = 1
        this.receiver = loader
        this.argument = items
        this.loading = loading
    }

    constructor(loading: Boolean, serverName: MutableState<String>, welcomeDialog: MutableState<Boolean>) {
        kind = 0
        this.loading = loading
        this.receiver = serverName
        this.argument = welcomeDialog
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val input = value as String
                // While loading, input is ignored entirely, so the field and the dialog keep their
                // current values.
                if (!loading) {
                    (receiver as MutableState<String>).value = input
                    (argument as MutableState<Boolean>).value = false
                }
                return Unit
            }
            else -> {
                val continuation = value as Continuation<Any?>
                val loader = receiver as ListLoader
                val block: suspend () -> Any? = { loader.load(argument as List<*>, loading) }
                // This runs the load in the caller's continuation; the result is either the value
                // of the load or the suspension marker, which tells the caller to wait for
                // resumption.
                return block.startCoroutineUninterceptedOrReturn(continuation)
            }
        }
    }
}
