package app.message.options

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message

/**
 * Menu of a long-pressed chat message: copy always, reply, edit and delete when allowed. The
 * chosen operation, carrying [message], goes to [onOperationSelected].
 */
class MessageOptionsSheet : DialogFragment() {
    var chat: SalesIQChat? = null
    var message: Message? = null
    var onOperationSelected: (MessageOperationData) -> Unit = {}

    private val operations = ArrayList<MessageOperationData>()

    fun showMessageOptions(delete: Boolean, edit: Boolean, reply: Boolean, fragmentManager: FragmentManager) {
        operations.clear()
        operations.add(MessageOperationData.copyOperation.value)
        if (reply) operations.add(MessageOperationData.replyOperation.value)
        if (edit) operations.add(MessageOperationData.editOperation.value)
        if (delete) operations.add(MessageOperationData.deleteOperation.value)
        if (!isAdded) show(fragmentManager, TAG)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val labels = operations.map { getString(it.messageOperationStringResourceId) }.toTypedArray<CharSequence>()
        return AlertDialog.Builder(requireContext())
            .setItems(labels) { _, which -> onOperationSelected(operations[which].copy(message = message)) }
            .create()
    }

    companion object {
        const val TAG = "MessageOptionsSheet"
    }
}
