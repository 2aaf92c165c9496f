/*
 * Copies the touch's x position into the activity's scaleFactor on every event.
 */
package touch

import android.view.MotionEvent
import android.view.View
import com.obtarix.routemap.ui.threeD.ModelActivity

/**
 * Touches on the model scene, chosen by kind. Kind 2 records where the finger is and returns
 * false, so the scene view still gets the event.
 */
class ModelTouchListener(private val activity: ModelActivity, private val kind: Int) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        activity.scaleFactor = event.x
        // Returning false lets the view handle the same event after this listener has read it.
        return false
    }
}
