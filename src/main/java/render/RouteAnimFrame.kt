/*
 * framesDrawn has a private setter, so the count starts at zero for each instance and grows only
 * through onFrameDrawn.
 */
package render

import android.view.Surface

/**
 * The surface the route animation's frames are drawn into (a preview or a video encoder's input);
 * it counts the frames posted to it.
 */
class RouteAnimFrame(val surface: Surface) {
    var framesDrawn = 0
        private set

    /** Called after a frame was posted to [surface]. */
    fun onFrameDrawn() {
        framesDrawn++
    }
}
