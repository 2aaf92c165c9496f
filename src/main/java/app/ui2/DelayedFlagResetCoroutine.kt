package app.ui2

import a0.Z_2
import kotlinx.coroutines.delay

// Clears the flag after seven seconds
suspend fun resetFlagAfterDelay(state: Z_2<Boolean>) {
    // delay suspends without blocking, and cancelling the coroutine skips the reset.
    delay(7000L)
    state.setValue(false)
}
