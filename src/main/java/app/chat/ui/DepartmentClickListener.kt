/*
 * Applies a department picked in the list dialog to the fragment's chat, then passes the pending
 * question on together with the consent config and the department's availability.
 */
package app.chat.ui

import android.content.DialogInterface
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import com.zoho.livechat.android.models.Department
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import livechat.init.ChatSyncManager

/**
 * A pick in the chat's departments dialog: the chat takes the picked department, is synced unless
 * consent is still to be asked (as ChatFragment does for a single department), the dialog closes
 * and the waiting question is sent.
 */
class DepartmentClickListener(
    private val listView: ListView,
    private val fragment: ChatFragment,
    private val requireChatGDPRConsent: Boolean,
    private val respondedHandOffMessage: Message.RespondedMessage?,
    private val dialog: DialogInterface?
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The adapter must hold Department items; any other item fails this cast.
        val department = listView.adapter.getItem(position) as Department
        // Without a chat the pick is ignored and the dialog stays open.
        val chat = fragment.chat ?: return
        chat.deptid = department.id
        chat.departmentName = department.name
        // Status 6 forces a sync even when consent is required, and is set to 5 first. For
        // example, status 6 with consent required syncs as 5, while status 2 with consent required
        // is not synced.
        if (!requireChatGDPRConsent || chat.status == 6) {
            if (chat.status == 6) {
                chat.status = 5
            }
            ChatSyncManager.syncConversation(chat)
        }
        dialog?.dismiss()
        fragment.sendPendingQuestion(
            chat,
            chat.question,
            LiveChatUtil.getChatConsentConfig(),
            department.isAvailable,
            respondedHandOffMessage
        )
    }
}
