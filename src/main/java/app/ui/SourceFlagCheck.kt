package app.ui

import X.Q0_2
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Runs the suspending call on [source] only while [flag] is true.
 */
class SourceFlagCheck(
    private val source: Q0_2,
    private val flag: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The flag is read once on entry; a change while b() is suspended does not stop the call.
        if (flag.value) {
            source.b()
        }
    }
}
