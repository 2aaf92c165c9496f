/*
 * Handles button clicks for four kinds of dialog, chosen by action: confirming a department
 * transfer, checking an email for a chat transcript, confirming a message deletion, and sending
 * time logs. Each branch casts the payload and calls back into the owning ChatFragment or its view
 * model. The email branch opens a second confirm dialog, and that dialog's listeners handle the
 * next step.
 */
package app.chat.ui

import android.content.DialogInterface
import android.util.Patterns
import android.widget.EditText
import android.widget.Toast
import com.obtarix.routemap.R
import com.zoho.livechat.android.models.Department
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import app.message.options.MessageOperationData
import dialogs.DialogHelper
import app.views.ViewUtils

internal class DialogActionListener(
    private val owner: ChatFragment,
    private val payload: Any?,
    private val action: Int,
) : DialogInterface.OnClickListener {

    /**
     * Builds the same listener from payload and fragment given in the other order.
     */
    constructor(payload: Any?, owner: ChatFragment, action: Int) : this(owner, payload, action)

    /**
     * The action chooses how payload is cast: 0 Department, 1 EditText, 2 MessageOperationData,
     * otherwise a list of log lines. A mismatched payload throws ClassCastException.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (action) {
            0 -> {
                val department = payload as Department
                ViewUtils.hide(owner.loadingView)
                // Consent is saved before the transfer starts.
                owner.saveGdprConsent()
                owner.transferToDepartment(department)
            }

            1 -> {
                val emailEt = payload as EditText
                LiveChatUtil.hideKeyboard(emailEt)
                val email = emailEt.text.toString()
                // Matcher.find accepts an address anywhere in the trimmed text; the untrimmed text
                // is what goes into the confirm message and the send listener.
                if (email.trim().isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email.trim()).find()) {
                    DialogHelper.showDialog(
                        owner.context,
                        title = null,
                        message = owner.getString(R.string.chat_transcript_confirm, email),
                        positiveButtonText = owner.getString(R.string.chat_transcript_send),
                        positiveListener = DialogClickListener(
                            email,
                            owner,
                        ),
                        negativeButtonText = owner.getString(R.string.chat_transcript_edit),
                        negativeListener = ChatDialogListener(
                            0,
                            owner,
                        ),
                    )
                } else {
                    Toast.makeText(
                        owner.context,
                        R.string.livechat_invalid_email,
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }

            2 -> {
                val messageOperation = payload as MessageOperationData
                // The dialog closes first, and a null message then deletes nothing.
                dialog.dismiss()
                messageOperation.message?.let { message ->
                    when {
                        // Messages without a conversation ID are always deleted locally by chat ID
                        // and message ID, with null IDs passed as empty strings.
                        message.conversationId != null -> {
                            // A failed message with a conversation ID is deleted locally with the
                            // extra true flag; any other status is deleted remotely by uniqueID.
                            if (message.status == Message.Status.Failure) {
                                owner.chatViewModel.deleteMessage(message.chatId.orEmpty(), message.id.orEmpty(), true)
                            } else {
                                owner.chatViewModel.deleteMessageFromRemote(message.conversationId, message.uniqueID.orEmpty())
                            }
                        }

                        else -> owner.chatViewModel.deleteMessage(message.chatId.orEmpty(), message.id.orEmpty())
                    }
                }
            }

            else -> {
                // Only the negative and positive buttons are handled; any other button leaves the
                // dialog open.
                when (which) {
                    DialogInterface.BUTTON_NEGATIVE -> {
                        dialog.dismiss()
                    }

                    DialogInterface.BUTTON_POSITIVE -> {
                        val chat = owner.chat
                        // Logs are sent only when the chat has both a visitor ID and a chid, but
                        // the dialog is dismissed either way.
                        if (chat?.visitorid != null && chat.chid != null) {
                            val timeLogs = payload as ArrayList<String>
                            owner.chatViewModel.sendLog(chat.visitorid, chat.convID, chat.chid, timeLogs)
                        }
                        dialog.dismiss()
                    }
                }
            }
        }
    }
}
