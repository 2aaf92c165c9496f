// Stand-in for media3's ExoPlayerImplInternal.PlaybackInfoUpdate (its enclosing class is package-private).
package app.position

/** A batch of playback-info changes handed from the playback thread to the player. */
class PositionUpdate
