/*
 * Carries out the action chosen on a message: copies its text, asks before deleting it, opens
 * reply or edit, or resends it, and logs anything else. The deletion itself runs in
 * DialogActionListener with action 2 once the user confirms.
 */
package app.chat.ui

import com.zoho.livechat.android.utils.LiveChatUtil
import app.message.options.MessageOperationData
import app.chat.ui.ChatFragment.Companion.bindReplyOrEdit
import com.obtarix.routemap.R
import app.message.actions.MessageAction
import app.chat.ui.DialogClickListener
import dialogs.DialogHelper

internal class MessageActionHandler(private val fragment: ChatFragment) : (MessageOperationData) -> Unit {
    override operator fun invoke(messageOperationData: MessageOperationData) {
        val messageAction = messageOperationData.messageAction
        val message = messageOperationData.message
        when (messageAction) {
            MessageAction.Copy -> {
                // Content is preferred over comment; a null message copies nothing.
                val body = when {
                    message?.content != null -> message.content
                    message != null -> message.comment
                    else -> null
                }
                if (body != null) {
                    LiveChatUtil.copyText(body)
                }
            }

            // The dialog is shown only while the fragment has an activity, which requireActivity
            // below needs.
            MessageAction.Delete -> if (fragment.activity != null) {
                DialogHelper.showDialog(
                    fragment.requireActivity(),
                    fragment.getString(R.string.siq_message_delete_title),
                    fragment.getString(
                        if (message?.uniqueID.isNullOrEmpty()) {
                            R.string.siq_message_delete_unsent
                        } else {
                            R.string.siq_message_delete_sent
                        },
                    ),
                    fragment.getString(R.string.siq_message_delete_confirm),
                    DialogActionListener(messageOperationData, fragment, 2),
                    com.zoho.livechat.android.utils.m.g(fragment.activity, R.attr.lc_deleteAlertTextColor),
                    fragment.getString(R.string.siq_message_delete_cancel),
                    DialogClickListener(3),
                )
            }

            // Edit and Reply both pass the full operation data to bindReplyOrEdit.
            MessageAction.Edit,
            MessageAction.Reply,
            -> {
                fragment.bindReplyOrEdit(messageOperationData)
            }

            MessageAction.Retry -> {
                // A null message is not resent.
                message?.let(fragment::resendMessage)
            }

            else -> LiveChatUtil.log("Unhandled message action: $messageAction")
        }
    }
}
