// Stand-in for a lifted library indicator (origin unknown, not served): the paint and progress
// that MultiAnimatorUpdateListener's case 6 fades together.
package app.chat.launcher

import android.graphics.Paint

abstract class FadingIndicator {
    abstract val paint: Paint
    abstract var progress: Float
}
