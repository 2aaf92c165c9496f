/*
 * Handles the two toolbar buttons of the style screen. Index 0 just closes the screen. The other
 * button opens CustomSubscription when loaded is true; otherwise it returns the selected map model
 * as the result and closes.
 */
package app.routemap.adapter

import android.content.Intent
import android.view.View
import com.obtarix.routemap.adapty.CustomSubscription
import com.obtarix.routemap.ui.style.StyleActivity

class StyleToolbarClickListener(private val activity: StyleActivity, private val index: Int) :
    View.OnClickListener {

    override fun onClick(p0: View?) {
        when (index) {
            0 -> {
                activity.finish()
            }
            else -> {
                if (activity.loaded) {
                    val intent = Intent(activity, CustomSubscription::class.java)
                    intent.putExtra("placementID", "com.obtarix.map")
                    intent.putExtra("source", "pro_map_click")
                    activity.startActivity(intent)
                } else {
                    // With nothing selected, the screen closes without setting a result or
                    // logging.
                    if (activity.selectedItem != null) {
                        val intent = Intent()
                        intent.putExtra("mapModel", activity.selectedItem)
                        activity.setResult(200, intent)
                        activity.finish()

                        // finish only schedules closing, so this event, which records the current
                        // style, is still logged.
                        activity.tracker.logEvent(
                            "changes_map_style",
                            mapOf("style_choosed" to activity.currentStyle)
                        )
                    } else {
                        activity.finish()
                    }
                }
            }
        }
    }
}
