/*
 * Reacts to window inset changes; only kind 5 does anything, and it does so only once.
 */
package app.chat.ui

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Window insets of the chat screen. Kind 5: once the keyboard shows while the list is at its
 * newest message, the list is kept at the bottom and the listener removes itself.
 */
class InsetsListener(private val kind: Int, private val fragment: ChatFragment) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Insets that arrive without the keyboard visible leave the listener in place to try
        // again.
        if (kind == 5 && insets.isVisible(WindowInsetsCompat.Type.ime())) {
            fragment.scrollToLatest()
            androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(v, null)
        }
        // The insets are passed on unconsumed.
        return insets
    }
}
