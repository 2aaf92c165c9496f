/*
 * Pads a view's bottom by the system-bar inset plus 30 px and returns the insets unconsumed. Below
 * Android 11 it changes nothing.
 */
package app.ui.listeners

import android.os.Build
import android.view.View
import android.view.WindowInsets
import androidx.core.view.updatePadding

class WindowInsetsPadder : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return insets
        val barInsets = insets.getInsets(WindowInsets.Type.systemBars())

        val extraPadding = 30
        val bottomPadding = barInsets.bottom
        // For example, a 48 px bar gives 78 px of bottom padding. The other sides keep their
        // padding.
        view.updatePadding(bottom = bottomPadding + extraPadding)

        return insets
    }
}
