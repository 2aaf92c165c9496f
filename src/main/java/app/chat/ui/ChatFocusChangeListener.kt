/*
 * Reacts to focus changes for a target picked by the type code: a ChatFragment, a PopupController,
 * or a DropdownPopup for any other code, and the target must match the code or the cast fails.
 */
package app.chat.ui

import android.view.View
import endicon.DropdownPopup
import endicon.PopupController

class ChatFocusChangeListener(
    private val target: Any,
    private val type: Int
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when (type) {
            0 -> {
                val fragment = target as ChatFragment
                if (hasFocus && fragment.layoutManager != null) {
                    fragment.installInsetsListener()
                }
            }
            1 -> {
                val popupController = target as PopupController
                popupController.animateIcon(popupController.shouldBeVisible())
            }
            else -> {
                val dropdownPopup = target as DropdownPopup
                dropdownPopup.editTextHasFocus = hasFocus
                dropdownPopup.refreshIconState()
                // On focus loss the end icon is unchecked and the dirty flag cleared, after
                // refreshIconState has already seen the new focus value.
                if (!hasFocus) {
                    dropdownPopup.setEndIconChecked(false)
                    dropdownPopup.dropdownPopupDirty = false
                }
            }
        }
    }
}
