package app.player.progress

import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay
import state.ProgressState

/**
 * Publishes the playback position as a fraction of the duration every 50 ms until cancelled.
 */
class PlaybackProgressPoller(
    private val player: ExoPlayer,
    private val progressSink: ProgressState
) {
    suspend fun poll() {
        while (true) {
            // Duration can be unset or zero before media is prepared; clamping to 1 avoids
            // dividing by zero, e.g. position 0 gives 0.0.
            val duration = player.duration.coerceAtLeast(1L)
            val progress = player.currentPosition.toFloat() / duration.toFloat()
            progressSink.update(progress)
            delay(50L)
        }
    }
}
