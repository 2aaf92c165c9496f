// Stand-in for AndroidComposeView's private hover-exit state (the class is internal to Compose
// and has no public member for this): the posted flag, the held event and the send step.
package androidx.compose.ui.platform

import android.view.MotionEvent

abstract class HoverExitState {
    @JvmField var hoverExitReceived = false
    @JvmField var previousMotionEvent: MotionEvent? = null

    abstract fun sendMotionEvent(event: MotionEvent)
}
