// Stand-in for a media3 HLS playlist variant (media3-exoplayer-hls is not served).
package app.runner

import android.net.Uri

interface PlaylistEntry {
    val url: Uri
}
