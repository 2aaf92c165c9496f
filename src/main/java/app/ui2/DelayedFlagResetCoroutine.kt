package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Clears the flag after seven seconds
suspend fun resetFlagAfterDelay(state: MutableState<Boolean>) {
    // delay suspends without blocking, and cancelling the coroutine skips the reset.
    delay(7000L)
    state.value = false
}
