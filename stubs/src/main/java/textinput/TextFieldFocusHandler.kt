// Stand-in for Compose's internal TextInputServiceAndroid: the queued input commands and the frame
// runnable that applies them (TaskDispatcher's case 0x12).
package textinput

import android.view.View
import androidx.compose.runtime.collection.MutableVector

abstract class TextFieldFocusHandler {
    @JvmField var pendingRunnable: Runnable? = null
    abstract val view: View
    abstract val inputSession: InputSession
    abstract val pendingActions: MutableVector<KeyboardAction>
}
