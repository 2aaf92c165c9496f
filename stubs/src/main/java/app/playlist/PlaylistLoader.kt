// Stand-in for media3 HLS's per-playlist loader (MediaPlaylistBundle; media3-exoplayer-hls is not served).
package app.playlist

import android.net.Uri

interface PlaylistLoader {
    /** Set while a delayed load is scheduled, so a second one is not. */
    var loadPending: Boolean

    fun reload(allowEndpointSkipping: Boolean)

    fun loadImmediately(uri: Uri)
}
