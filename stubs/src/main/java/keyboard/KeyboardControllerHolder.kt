// Stand-in for the Compose-internal holder of a view's software keyboard controller.
package keyboard

import androidx.core.view.SoftwareKeyboardControllerCompat

abstract class KeyboardControllerHolder {
    abstract val controller: SoftwareKeyboardControllerCompat
}
