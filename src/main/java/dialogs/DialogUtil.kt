/*
 * Lets callers pass a Kotlin lambda instead of a DialogInterface listener.
 */
package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** Short form of [DialogHelper.showDialog] for confirmations whose positive button runs [onPositive]. */
object DialogUtil {
    /**
     * Wraps onPositive in a click listener that ignores its dialog and button arguments. No
     * negative listener or theme colour is passed on, so the negative button only closes the
     * dialog.
     */
    @JvmStatic
    fun showDialog(
        context: Context?,
        title: CharSequence?,
        message: CharSequence?,
        positiveButtonText: CharSequence?,
        onPositive: () -> Unit,
        positiveButtonColor: Int?,
        negativeButtonText: CharSequence?
    ): AlertDialog? = DialogHelper.showDialog(
        context,
        title,
        message,
        positiveButtonText,
        { _, _ -> onPositive() },
        positiveButtonColor,
        negativeButtonText
    )
}
