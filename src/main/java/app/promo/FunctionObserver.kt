/*
 * Adapts a one-argument Kotlin function into a LiveData Observer that passes each changed value to
 * it. Every idx branch behaves the same, invoking or returning the one wrapped function. As a
 * FunctionAdapter it exposes that function as its delegate, and its equality and hashing are based
 * on it.
 */
package app.promo

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(
    val idx: Int,
    val function: Function1<Any?, Unit>
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) {
        when (idx) {
            0 -> (function as Function1<Any?, Unit>).invoke(t)
            1 -> (function as Function1<Any?, Unit>).invoke(t)
            else -> (function as Function1<Any?, Unit>).invoke(t)
        }
    }

    override fun getFunctionDelegate(): kotlin.Function<*> = when (idx) {
        0 -> function as Function1<Any?, Unit>
        1 -> function as Function1<Any?, Unit>
        else -> function as Function1<Any?, Unit>
    }

    /**
     * Another observer counts as equal when its delegate equals this function, whatever either idx
     * is, so two wrappers of one function match.
     */
    override fun equals(other: Any?): Boolean = when (idx) {
        0 -> other is Observer<*> && other is FunctionAdapter && function.equals(other.functionDelegate)
        1 -> other is Observer<*> && other is FunctionAdapter && function.equals(other.functionDelegate)
        else -> other is Observer<*> && other is FunctionAdapter && function.equals(other.functionDelegate)
    }

    override fun hashCode(): Int = when (idx) {
        0 -> function.hashCode()
        1 -> function.hashCode()
        else -> function.hashCode()
    }
}
