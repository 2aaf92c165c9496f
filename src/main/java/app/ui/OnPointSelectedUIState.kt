package app.ui

import com.obtarix.routemap.model.ColorResponse
import com.obtarix.routemap.model.route.RoutePoint

/**
 * UI state shown when a route point is selected.
 */
data class OnPointSelectedUIState(val colorResponse: ColorResponse,
                                           val selectedColor: String,
                                           val routePoint: RoutePoint?)
