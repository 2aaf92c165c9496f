/*
 * Dismisses the dialog and opens the file picker for the given message, whatever the type. Type 0
 * accepts a null dialog, while the other types require one and throw without it.
 */
package app.chat.ui

import android.content.DialogInterface
import com.zoho.livechat.android.modules.messages.domain.entities.Message

class MessageActionListener(
    private val fragment: ChatFragment,
    private val message: Message,
    private val type: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> {
                dialog?.dismiss()
                fragment.openFilePicker(message)
            }

            1 -> {
                dialog!!.dismiss()
                fragment.openFilePicker(message)
            }

            else -> {
                dialog!!.dismiss()
                fragment.openFilePicker(message)
            }
        }
    }
}
