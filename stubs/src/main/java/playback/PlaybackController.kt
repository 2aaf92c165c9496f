// Stand-in for a lifted media library controller (origin unknown, not served): the handler, queue
// and two sources that TaskDispatcher's case 15 clears and releases.
package playback

import android.os.Handler

abstract class PlaybackController {
    abstract val handler: Handler
    abstract val pendingItems: MutableCollection<*>
    abstract val primarySource: Any?
    abstract val secondarySource: Any?

    abstract fun release(source: Any?)
}
