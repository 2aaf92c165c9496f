/*
 * Runs a map URL through the main view model's processing on the IO dispatcher, then clears the
 * route-editing and premium-flow flags. Any exception instead clears only the premium flag, shows
 * a toast and logs a plot_route_error event.
 */
package app.ui.listeners

import com.obtarix.routemap.ui.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MapUrlLoader(private val activity: MainActivity, private val mapUrl: String) {

    suspend fun load() {

        try

        {
            val model = activity.mainViewModel
            val mapManager = activity.mapManager
            withContext(Dispatchers.IO) {
                model.processGoogleMapsUrl(mapManager, mapUrl)
            }
            activity.routeEditingState.value = false
            activity.premiumFlowState.value = false

        } catch (e: Exception) {
                activity.premiumFlowState.value = false

            activity.showToast("Error processing Google Maps URL: ${e.message}")
                // A null exception message is logged as "Unknown error".
                activity.analyticsManager.logEvent(
                    "plot_route_error",
                    mapOf(
                        "error" to (e.message ?: "Unknown error")
                    )
                )
        }

    }
}
