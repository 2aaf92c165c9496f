// Stand-in for curtains' internal WindowListeners: the listeners installed on one window's
// callback wrapper.
package app.listeners

import android.view.MotionEvent

class WindowListeners(val flags: Int = 0) {
    val touchEventInterceptors = mutableListOf<(MotionEvent) -> Unit>()
    val onContentChangedListeners = mutableListOf<() -> Unit>()
    val onWindowFocusChangedListeners = mutableListOf<(Boolean) -> Unit>()
}
