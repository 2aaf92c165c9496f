/*
 * Bridges Android key events to two optional handlers, wrapping each event in a KeyEventWrapper
 * and returning false (unhandled) when the matching handler is unset.
 */
package app.common

import android.view.KeyEvent
import m0.r_2

class KeyEventHandler : r_2(), KeyEventListener {

    @JvmField
    var keyHandler: ((KeyEventWrapper) -> Boolean)? = null
    @JvmField
    var preKeyHandler: ((KeyEventWrapper) -> Boolean)? = null
    override fun onPreKeyEvent(event: KeyEvent): Boolean {
        return preKeyHandler?.invoke(KeyEventWrapper(event)) ?: false
    }
    override fun onKeyEvent(event: KeyEvent): Boolean {
        return keyHandler?.invoke(KeyEventWrapper(event)) ?: false
    }
}
