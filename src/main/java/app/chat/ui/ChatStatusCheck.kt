/*
 * Clears the editor, then decides how a chat proceeds. It can add the pending message, leave the
 * chat as missed when its department is unavailable and a waiting time is set, start a new chat,
 * send the message, or sync the form configuration. It stops early when there is no chat or no
 * first message.
 */
package app.chat.ui

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.L_2
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.n_2
import livechat.init.ProfileCallback

class ChatStatusCheck(
    private val fragment: ChatFragment,
    private val chat: SalesIQChat?,
    private val message: Message?,
    private val shouldSendFirst: Boolean,
) {
    suspend fun run() {
        // The editor is cleared before the null check, so it is emptied even when there is no
        // chat.
        fragment.chatViewHolder.messageEditor.setText("")
        val chat = chat ?: return
        val message = message

        if (shouldSendFirst && message != null) {
            fragment.chatViewModel.addMessage(message)
        }

        val dept = n_2.b(chat.deptid)
        val firstMsg = message ?: fragment.chatViewModel.getFirstMessage(null, chat.chid)

        // Department unavailable while a waiting time is set
        if (dept != null && !dept.isAvailable && LiveChatUtil.getChatWaitingTime() > 0) {
            LiveChatUtil.setFormContextCompleted()
            fragment.leaveMissedChat(chat.chid)
            return
        }

        firstMsg ?: return

        // A chat with a department starts unless its last message failed, and a missing last
        // message gives a null status, which also starts it.
        if (chat.deptid != null) {
            val lastMsg = fragment.chatViewModel.getLastMessage(null, chat.chid)
            val status = lastMsg?.status
            if (status != Message.e_2.Failure) {
                LiveChatUtil.setFormContextCompleted()
                fragment.startNewChat(chat)
            }
        } else {
            if (L_2.q != null) {
                fragment.sendMessage(chat.isTriggeredChat)
            } else if (LiveChatUtil.isFormEnabled()) {
                LiveChatUtil.syncFormConfiguration(ProfileCallback(10, fragment, chat))
            }
        }
    }
}
