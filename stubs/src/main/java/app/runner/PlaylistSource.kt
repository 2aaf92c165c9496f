// Stand-in for a media3 HLS source that owns a playlist tracker (media3-exoplayer-hls is not served).
package app.runner

import android.net.Uri
import app.playlist.PlaylistLoader

interface PlaylistSource {
    val tracker: Tracker

    /** The tracker's per-playlist loaders, keyed by playlist URL. */
    interface Tracker {
        val bundles: Map<Uri, PlaylistLoader>
    }
}
