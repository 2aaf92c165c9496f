// Stand-in for media3's MergingMediaPeriod (package-private there, its fields private): the merged
// period's callback, its children, how many are still preparing, and the merged track groups.
package app.playback

import androidx.media3.exoplayer.source.TrackGroupArray

class MergedPeriod(val children: List<Child>, val callback: Callback) {
    var pendingChildCount = children.size
    var trackGroups: TrackGroupArray = TrackGroupArray.EMPTY

    interface Callback {
        fun onLoadRequested(period: MergedPeriod)

        fun onPrepared(period: MergedPeriod)
    }

    interface Child {
        val trackGroups: TrackGroupArray

        /** Throws when the child has not been prepared yet. */
        fun ensurePrepared()
    }
}
