package app.routes

import android.view.View
import com.obtarix.routemap.ui.route.RouteActivity

/**
 * Click listener for RouteActivity actions.
 *
 * The type parameter distinguishes which action runs:
 *   0 = calls finish()
 *   any other value = calls finish() and logs the "loads_saved_route" event
 */
internal class RouteActivityClickListener(
    private val activity: RouteActivity,
    private val type: Int,
) : View.OnClickListener {

    /**
     * Both branches call finish() first, so the activity is already finishing when the
     * "loads_saved_route" event is logged.
     */
    override fun onClick(v: View?) {
        when (type) {
            0 -> activity.finish()
            else -> {
                activity.finish()
                activity.pageTracker.logEvent("loads_saved_route")
            }
        }
    }
}
