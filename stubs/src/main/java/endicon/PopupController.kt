// Stand-in for Material's ClearTextEndIconDelegate (package-private there): the end icon whose
// show animation TaskDispatcher's case 10 starts, and whose click clears the field
// (AboutClickListener's case 2); ChatFocusChangeListener shows or hides it as the field gains or
// loses focus.
package endicon

import android.widget.EditText

abstract class PopupController {
    abstract fun animateIcon(show: Boolean)

    /** Whether the icon shows: the field has focus and text. */
    abstract fun shouldBeVisible(): Boolean

    abstract val inputField: EditText?

    /** Updates the icon after the text changed. */
    abstract fun refresh()
}
