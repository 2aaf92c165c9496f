// Stand-in for media3's ExoPlayerImpl (package-private; its handlePlaybackInfo is private).
package app.playback

import app.position.PositionUpdate

/** Applies a playback-info update posted from the playback thread. */
interface ScrollToPositionRunnable {
    fun applyUpdate(update: PositionUpdate)
}
