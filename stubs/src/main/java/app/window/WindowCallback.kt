// Stand-in for curtains' internal WindowCallbackWrapper: wraps a window's callback so listeners
// can be added, one wrapper per window.
package app.window

import android.view.Window
import app.listeners.WindowListeners
import java.lang.ref.WeakReference
import java.util.WeakHashMap

class WindowCallback(private val delegate: Window.Callback) : Window.Callback by delegate {
    val listeners = WindowListeners()

    companion object {
        @JvmField val lock = Any()
        @JvmField val callbackMap = WeakHashMap<Window, WeakReference<WindowCallback>>()
    }
}
