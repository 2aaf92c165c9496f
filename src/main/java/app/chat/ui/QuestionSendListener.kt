/*
 * On a dialog click, saves consent, adds the pending question to the chat and syncs the
 * conversation. It then either sends the question or records a missed chat, and finally refreshes
 * the queue layout.
 */
package app.chat.ui

import android.content.DialogInterface
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlin.jvm.internal.Ref
import livechat.init.ChatSyncManager

internal class QuestionSendListener(
    private val owner: ChatFragment,
    private val question: Ref.ObjectRef<Message>,
    private val salesIQChat: SalesIQChat,
    private val chat: SalesIQChat?,
    private val forceDirect: Boolean,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        owner.saveGdprConsent()
        // question is a Ref, so the message used is whatever it holds at click time; the second
        // argument is true when the list shows position 0.
        owner.chatViewModel.addMessageAsync(question.element, owner.getCurrentVisiblePosition() == 0)
        ChatSyncManager.syncConversation(salesIQChat)
        // Sending happens when forced or when the waiting time is zero or less, else the chat is
        // left as missed; a null chat skips both.
        chat?.let { chatItem ->
            if (forceDirect || LiveChatUtil.getChatWaitingTime() <= 0) {
                owner.sendOrRequestConsent(chatItem, question.element, false)
            } else {
                owner.leaveMissedChat(chatItem.chid)
            }
        }
        owner.updateQueueLayout()
    }
}
