// Stand-in for a media3 HLS playlist-tracker listener (media3-exoplayer-hls is not served).
package app.runner

/** Holds the tracker owner whose value is the playlist source. */
interface PlaylistListener {
    val owner: Lazy<*>
}
