/*
 * Loads a route by id off the main thread with the activity's view model and map manager.
 */
package app.ui.listeners

import com.obtarix.routemap.ui.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ReloadRouteTask(private val activity: MainActivity, private val routeId: String) {
    suspend fun run() = with(activity) {
        val viewModel = mainViewModel
        val manager = mapManager
        withContext(Dispatchers.IO) {
            loadRouteById(viewModel, manager, routeId)
        }
        // Cleared only after the load returns, back on the caller's context.
        sharingState.value = false
    }
}
