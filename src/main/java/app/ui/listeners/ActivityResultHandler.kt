/*
 * Routes activity results back into MainActivity, with the constructor's kind choosing the branch:
 * 0 handles an edited point, 1 restores a saved route, and any other kind forwards an
 * update-install result. Each branch acts only on RESULT_OK, so cancelled results change nothing.
 * The point branch reads the returned RoutePoint and line colour from the intent extras, refreshes
 * the map annotations, and then calls onPointAdded inside a logged analytics event.
 */
package app.ui.listeners

import android.app.Activity
import android.os.Build
import app.common.logEventAndRun
import app.prefs.AppPrefs
import com.obtarix.routemap.R
import com.obtarix.routemap.model.route.RoutePoint
import com.obtarix.routemap.ui.main.MainActivity

class ActivityResultHandler(
    private val activity: MainActivity,
    private val kind: Int,
) : androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult> {
    override fun onActivityResult(result: androidx.activity.result.ActivityResult) {
        when (kind) {
            0 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    // A successful result that carries no intent returns here, before any refresh
                    // or logging.
                    val data = result.data ?: return
                    // From Android 13 the typed getParcelableExtra overload is used, and older
                    // releases use the deprecated untyped call. Either one can give null.
                    val point = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        data.getParcelableExtra("point", RoutePoint::class.java)
                    else
                        @Suppress("DEPRECATION")
                        data.getParcelableExtra<RoutePoint>("point")

                    // A missing lineColor extra keeps the current colour instead of clearing it.
                    activity.mapManager.lineColor =
                        data.getStringExtra("lineColor") ?: activity.mapManager.lineColor

                    activity.mapManager.refreshAnnotations(true)

                    // Null fields are logged as the text "null", so the event always carries all
                    // three keys. The point, which may itself be null, still goes to onPointAdded.
                    logEventAndRun(
                        activity,
                        R.string.model_point_edited,
                        mapOf(
                            "model_selected" to (point?.model?.modelFile ?: "null"),
                            "caption" to (point?.annotation?.caption ?: "null"),
                            "photo" to (point?.annotation?.photoUri ?: "null"),
                        )
                    ) {
                        activity.onPointAdded(point)
                    }
                }
            }

            1 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    // If no route is saved, nothing happens.
                    AppPrefs.getSavedRoute()?.let { location ->
                        activity.showSavedLocation(location)
                    }
                }
            }

            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    logEventAndRun(
                        activity,
                        R.string.install_update,
                        emptyMap(),
                    ) {
                        // The whole ActivityResult is forwarded, not just its result code.
                        activity.onUpdateResult(result)
                    }
                }
            }
        }
    }
}
