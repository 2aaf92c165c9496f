/*
 * Runs one deferred action on MainActivity, chosen by kind. Kind 0 shows the soft keyboard for the
 * search input, and kinds 1 to 3 each mark a tutorial step as done in AppPrefs and move the map
 * camera. The task holds no state besides the activity and the kind.
 */
package app.ui.listeners

import android.content.Context
import android.view.inputmethod.InputMethodManager
import app.prefs.AppPrefs
import com.obtarix.routemap.ui.main.MainActivity

class MainDelayedTask(
    private val activity: MainActivity,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val imm = activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                // SHOW_IMPLICIT requests the keyboard without marking it as explicitly asked for
                // by the user.
                imm.showSoftInput(
                    activity.bindingBottom.searchInput,
                    InputMethodManager.SHOW_IMPLICIT
                )
            }
            1 -> {
                AppPrefs.setTapTutorialDone()
                activity.mapManager.zoomToRouteWithPadding()
            }
            // Unlike kinds 1 and 3, this kind moves the camera before writing the preference.
            2 -> {
                activity.mapManager.zoomToRouteBounds()
                AppPrefs.setDragTutorial()
            }
            else -> {
                AppPrefs.setHoldTutorial()
                activity.mapManager.flyToSecondPoint()
            }
        }
    }
}
