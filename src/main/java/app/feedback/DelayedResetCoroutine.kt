package app.feedback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Waits five seconds, then sets the state back to false. */
class DelayedResetCoroutine(
    @JvmField val visibility: androidx.compose.runtime.MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // delay suspends, so cancelling the scope within the five seconds leaves the value
        // unchanged.
        delay(5000L)
        visibility.value = false
    }
}
