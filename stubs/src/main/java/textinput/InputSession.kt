// Stand-in for Compose's internal InputMethodManagerImpl: the view's input method manager (made on
// first use) and the keyboard controller.
package textinput

import android.view.View
import android.view.inputmethod.InputMethodManager
import keyboard.KeyboardControllerHolder

abstract class InputSession {
    abstract val view: View
    abstract val inputMethodManager: Lazy<InputMethodManager>
    abstract val keyboardHolder: KeyboardControllerHolder
}
