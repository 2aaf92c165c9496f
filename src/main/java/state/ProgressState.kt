/*
 * Exposes a read-only StateFlow view of a private mutable flow, so only update can change the
 * progress.
 */
package state

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Latest playback progress, 0 to 1, that PlaybackProgressPoller publishes while a player runs;
 * a progress bar collects [value].
 */
class ProgressState {
    private val fraction = MutableStateFlow(0f)
    val value: StateFlow<Float> = fraction.asStateFlow()

    fun update(progress: Float) {
        // StateFlow ignores a value equal to the current one, so collectors see only changes.
        fraction.value = progress
    }
}
