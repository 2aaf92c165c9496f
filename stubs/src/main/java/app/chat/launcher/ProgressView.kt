// Stand-in for the private scrubber state of media3-ui's DefaultTimeBar (scrubberScale and
// seekBounds have no public counterpart): what its scrubber animator, MultiAnimatorUpdateListener's
// last case, updates.
package app.chat.launcher

import android.content.Context
import android.graphics.Rect
import androidx.media3.ui.DefaultTimeBar

abstract class ProgressView(context: Context) : DefaultTimeBar(context, null) {
    abstract var progress: Float
    abstract val dirtyBounds: Rect
}
