/*
 * Style-loaded callback that switches on kind; other kinds do nothing.
 */
package app.style

import app.prefs.AppPrefs
import app.route.RouteEditGestureHandler
import com.mapbox.maps.Style

/**
 * Runs when the map style has loaded. Kind 1 draws the route line of [owner] again, since a new
 * style starts without the app's sources and layers, and shows the saved route.
 */
class MapStyleLoader(
    private val owner: RouteEditGestureHandler,
    private val kind: Int,
) : Style.OnStyleLoaded {
    override fun onStyleLoaded(style: Style) {
        // For kind 1, a saved route is shown through the owner's activity; when getSavedRoute
        // returns null, refreshAnnotations(true) runs instead.
        when (kind) {
            // The last route comes back once the style has loaded, so its line can be framed; showing it draws the line.
            1 -> AppPrefs.getSavedRoute()?.let { owner.activity.showSavedLocation(it) } ?: owner.refreshAnnotations(true)
        }
    }
}
