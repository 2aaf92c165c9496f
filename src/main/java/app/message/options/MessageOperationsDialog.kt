/*
 * Builds the option list for one long-pressed message and shows it as a dialog. The caller sets
 * message and onOperationSelected, then calls showMessageOptions with the portal's flags. That
 * method fills operations before show, and onCreateView later gives the adapter a copy of the
 * list. A tapped row is passed back to this dialog by OperationClickListener.
 */
package app.message.options

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil

/**
 * Options of a long-pressed chat message, listed by MessageOperationAdapter: copy, and as the
 * portal allows reply, edit and delete; a message that failed to send offers retry and delete
 * instead. The chosen operation, carrying [message], goes to [onOperationSelected].
 */
class MessageOperationsDialog : DialogFragment() {
    var chat: SalesIQChat? = null

    /** The long-pressed message. */
    var message: Message? = null

    /** The message the chosen operation acts on (the long-pressed one). */
    val selectedMessage: Message?
        get() = message

    /**
     * A no-op until the caller sets it, so a tap before then does nothing.
     */
    var onOperationSelected: (MessageOperationData) -> Unit = {}

    private val operations = ArrayList<MessageOperationData>()

    /**
     * Lists the operations [message] allows and shows the dialog. Editing and deleting for
     * everyone need the visitor's own sent message (only a text or the question is edited); a
     * failed one can only be retried or removed.
     */
    fun showMessageOptions(delete: Boolean, edit: Boolean, reply: Boolean, fragmentManager: FragmentManager) {
        // The local copy lets the checks below read one value of message.
        val current = message
        // The visitor's own messages carry its anonymous id (null while it has none) or, in the
        // server's history, its visitor id.
        val own = current != null && (current.sender == LiveChatUtil.getAnnonID() || current.sender == LiveChatUtil.getAVUID())
        // A null message does not count as failed, so it gets the normal options.
        val failed = current?.status == Message.Status.Failure
        // Cleared first, so calling this again does not pile up duplicate rows.
        operations.clear()
        // Copy always comes first. Example: an own sent text with all three flags gives copy,
        // reply, edit, delete; a failed one gives copy, retry, delete whatever the flags are.
        operations.add(MessageOperationData.copyOperation.value)
        if (failed) {
            operations.add(MessageOperationData.retryOperation.value)
            operations.add(MessageOperationData.deleteOperation.value)
        } else {
            if (reply) operations.add(MessageOperationData.replyOperation.value)
            if (edit && own && (current?.messageType == Message.Type.Text || current?.messageType == Message.Type.Question)) operations.add(MessageOperationData.editOperation.value)
            if (delete && own) operations.add(MessageOperationData.deleteOperation.value)
        }
        // isAdded prevents adding the same dialog twice while it is already shown.
        if (!isAdded) show(fragmentManager, TAG)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        // The adapter gets a copy, so a later showMessageOptions clearing operations does not
        // change rows already on screen.
        list.adapter = MessageOperationAdapter(this).also { it.items = ArrayList(operations) }
        return list
    }

    companion object {
        const val TAG = "MessageOperationsDialog"
    }
}
