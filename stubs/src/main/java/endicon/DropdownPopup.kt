// Stand-in for Material's DropdownMenuEndIconDelegate (package-private there): the dropdown's text
// view and the end-icon state that TaskDispatcher's case 11 syncs with the popup, and the end icon
// whose alpha MultiAnimatorUpdateListener's case 1 fades; the field's focus state that
// ChatFocusChangeListener keeps.
package endicon

import android.animation.ValueAnimator
import android.view.View
import android.widget.AutoCompleteTextView

abstract class DropdownPopup {
    abstract val autoCompleteTextView: AutoCompleteTextView
    abstract val endIconView: View
    abstract val fadeInAnim: ValueAnimator
    @JvmField var popupShowing = false
    @JvmField var editTextHasFocus = false
    @JvmField var dropdownPopupDirty = false

    abstract fun setEndIconChecked(checked: Boolean)

    abstract fun refreshIconState()

    /** Closes the dropdown (AboutClickListener's case 3). */
    abstract fun dismiss()
}
