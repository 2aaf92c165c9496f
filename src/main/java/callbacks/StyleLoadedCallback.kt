/*
 * A style-load callback in which only kind 4 acts; other kinds leave the style untouched.
 */
package callbacks

import app.ar.flag.RouteOverlay
import app.evsafen.RouteAnimator
import com.mapbox.maps.Style

/**
 * Runs once the video's map style is loaded (VideoActivityTask 3, and again for each newly
 * chosen style). Kind 4: one route line per leg of the animator on that style, then the run
 * plays from the start.
 */
class StyleLoadedCallback(private val animator: RouteAnimator, private val kind: Int) : Style.OnStyleLoaded {
    override fun onStyleLoaded(style: Style) {
        if (kind == 4) {
            // A legCount of 3 gives overlays for legs 1, 2 and 3 on the newly loaded style, and
            // they replace the previous list.
            animator.routeOverlays = (1..animator.legCount).map {
                RouteOverlay(style, it, animator.colorName, false)
            }
            animator.restart(true)
        }
    }
}
