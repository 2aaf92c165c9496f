// Stand-in for Material's DropdownMenuEndIconDelegate (package-private there): the dropdown's text
// view and the end-icon state that TaskDispatcher's case 11 syncs with the popup.
package endicon

import android.widget.AutoCompleteTextView

abstract class DropdownPopup {
    abstract val autoCompleteTextView: AutoCompleteTextView
    @JvmField var popupShowing = false

    abstract fun setEndIconChecked(checked: Boolean)
}
