/*
 * Chains a permission request to a dialog's dismissal; kinds other than 2 do nothing.
 */
package app.chat.ui

import android.Manifest
import android.content.DialogInterface

/** Dialog dismissal in the chat; kind 2 asks for the microphone once its explanation is closed. */
class DismissHandler(val kind: Int, val fragment: ChatFragment) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            // Runs on any dismissal, cancellation included.
            2 -> fragment.chatLauncher.request(Manifest.permission.RECORD_AUDIO)
        }
    }
}
