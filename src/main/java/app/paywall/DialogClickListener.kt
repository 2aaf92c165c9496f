package app.paywall

import android.content.DialogInterface

/**
 * Dialog button listener that carries only a kind: 0 is the paywall's no-network "retry", 1 its
 * "cancel", 3 the "cancel" of the chat's delete-message dialog. It holds no screen, so all it can
 * do is close its dialog.
 */
class DialogClickListener(val type: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            // Retry only closes the dialog; the paywall stays on its progress view.
            0 -> dialog?.dismiss()
            // A cancel button cancels, so a cancel listener on the dialog runs too.
            else -> dialog?.cancel()
        }
    }
}
