/*
 * Looks up an address for a route point's coordinates on the calling thread, then stores it on the
 * point from the UI thread.
 */
package app.ui.listeners

import com.obtarix.routemap.model.route.RoutePoint
import com.obtarix.routemap.ui.main.MainActivity
import geocoding.GeocodeUtils

internal class ReverseGeocodeTask(private val activity: MainActivity, private val point: RoutePoint) {
    fun run() = with(activity) {
        val (lat, lng) = point.point.run { latitude() to longitude() }
        val address = GeocodeUtils.reverseGeocode(activity, lat, lng)
        runOnUiThread { point.address = address }
    }
}
