package app.chat.launcher

import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

/**
 * The views of one activity's floating launcher and their window params. Every field stays null
 * until [LauncherManager.show] or [LauncherManager.showDismissOverlay] creates it.
 */
class LauncherViews {
    /** The launcher frame that is added to the window. */
    var frame: FrameLayout? = null

    /** The round icon view inside [frame]. */
    var icon: View? = null

    /** Window params of [frame]. */
    var layoutParams: WindowManager.LayoutParams? = null

    /** Theme the frame was inflated with; a change makes show inflate it again. */
    var lastStyle: Int? = null

    /** Drag listener of [frame]; made once per launcher and reused. */
    var touchListener: View.OnTouchListener? = null

    /** Gradient overlay at the bottom of the screen, shown while drag-to-dismiss is on. */
    var overlayView: View? = null

    /** Window params of [overlayView]. */
    var overlayParams: WindowManager.LayoutParams? = null

    /** Dismiss bar the launcher is dropped on. */
    var bottomBar: View? = null

    /** Label of [bottomBar]. */
    var bottomText: TextView? = null
}
