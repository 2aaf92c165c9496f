/*
 * Builds and shows the chat's alert dialogs through one path. showDialog assembles a builder from
 * createBuilder, shows the dialog and tints its buttons. showConsentDialog, show and
 * DialogUtil.showDialog all pass through it with fewer options. hideKeyboardOnOutsideTouch works
 * apart from them and only changes how an existing dialog handles touches. Each show method
 * returns the dialog it showed, or null when it was given no context.
 */
package dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

/**
 * Alert dialogs of the chat screen. Every call takes a nullable context and shows nothing without
 * one, because the fragment may already be detached when a dialog is asked for.
 */
object DialogHelper {

    /**
     * Every dialog here is built through this one call, so all of them take the context's theme
     * the same way.
     */
    @JvmStatic
    fun createBuilder(context: Context): AlertDialog.Builder = AlertDialog.Builder(context)

    /** A message dialog; button colours fall back to themeColor, then to the theme's own. */
    @JvmStatic
    @JvmOverloads
    fun showDialog(
        context: Context?,
        title: CharSequence?,
        message: CharSequence?,
        positiveButtonText: CharSequence?,
        positiveListener: DialogInterface.OnClickListener?,
        positiveButtonColor: Int? = null,
        negativeButtonText: CharSequence? = null,
        negativeListener: DialogInterface.OnClickListener? = null,
        negativeButtonColor: Int? = null,
        themeColor: Int? = null,
        cancelListener: DialogInterface.OnCancelListener? = null,
        cancelable: Boolean = true,
    ): AlertDialog? {
        // Returns before any builder is made, so a null context shows nothing and the caller gets
        // null.
        if (context == null) return null
        val builder = createBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
        // A null text adds no button of that kind, so the listener for it never runs.
        if (positiveButtonText != null) builder.setPositiveButton(positiveButtonText, positiveListener)
        if (negativeButtonText != null) builder.setNegativeButton(negativeButtonText, negativeListener)
        // The cancel listener runs on back press or an outside tap only while cancelable is true.
        if (cancelListener != null) builder.setOnCancelListener(cancelListener)
        // show() creates and displays the dialog at once. The buttons exist only after this, which
        // is why the tinting comes next.
        val dialog = builder.show()
        (positiveButtonColor ?: themeColor)?.let { dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(it) }
        (negativeButtonColor ?: themeColor)?.let { dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(it) }
        return dialog
    }

    /** Like showDialog, but the message's links (privacy policy) can be tapped. */
    @JvmStatic
    @JvmOverloads
    fun showConsentDialog(
        context: Context?,
        title: CharSequence?,
        message: CharSequence?,
        positiveButtonText: CharSequence?,
        positiveListener: DialogInterface.OnClickListener?,
        positiveButtonColor: Int? = null,
        negativeButtonText: CharSequence? = null,
        negativeListener: DialogInterface.OnClickListener? = null,
        negativeButtonColor: Int? = null,
    ): AlertDialog? {
        // No theme colour, cancel listener or cancelable flag is passed, so the defaults apply:
        // the dialog can be cancelled, and no callback runs when it is.
        val dialog = showDialog(
            context, title, message, positiveButtonText, positiveListener, positiveButtonColor,
            negativeButtonText, negativeListener, negativeButtonColor
        )
        // The message view can be found by the platform id only after show. Without
        // LinkMovementMethod the links would show in the message but not respond to taps.
        dialog?.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
        return dialog
    }

    /** A dialog without title; the negative button only closes it. */
    @JvmStatic
    @JvmOverloads
    fun show(
        act: Context?,
        message: CharSequence?,
        positiveBtnText: CharSequence?,
        positiveBtnListener: DialogInterface.OnClickListener?,
        negativeBtnText: CharSequence? = null,
    ): AlertDialog? = showDialog(act, null, message, positiveBtnText, positiveBtnListener, negativeButtonText = negativeBtnText)

    /** A tap on the dialog outside the field closes the keyboard the field opened. */
    @JvmStatic
    fun hideKeyboardOnOutsideTouch(dialog: Dialog, input: EditText) {
        // Replaces any touch listener on the dialog's decor view. Only touches that no child
        // consumes reach it, so taps handled by the field itself do not count.
        dialog.window?.decorView?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                val imm = input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Uses the field's window token, so it hides the keyboard opened for that field's
                // window.
                imm.hideSoftInputFromWindow(input.windowToken, 0)
                // Clearing focus also removes the field's cursor and focused state.
                input.clearFocus()
            }
            // Returning false leaves the touch unconsumed, so the view's own handling still runs
            // after the keyboard is hidden.
            false
        }
    }
}
