/*
 * Applies a value that an observer hands it to the chat screen, with the constructor's type fixing
 * both how that value is cast and which part of the screen changes. Types 0 to 4 expect a Boolean
 * or a Message: they toggle the reopen bar, clear the input, move the overlay anchor, start a
 * reply or reset the input state. Any other type expects a nullable Throwable and removes the
 * waiting-chat record. A value of the wrong kind for the type fails at the cast.
 */
package app.chat.ui

import android.view.View
import com.obtarix.routemap.R
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.F_2
import com.zoho.livechat.android.utils.J_2
import com.zoho.livechat.android.utils.LiveChatUtil
import messageactions.MessageActionUiState
import config.ChatConfigKey
import waiting.WaitingChatStore

class ChatUiObserver(
    val type: Int,
    val instance: ChatFragment
) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        when (type) {
            0 -> {
                val bool = it as Boolean
                // The preference defaults to true, so a missing setting still allows the bar, but
                // a null data value reads as not enabled and hides it.
                val enabled = F_2.a()
                    .getPreferenceOrDefault(ChatConfigKey.ChatComponentReopenChat, true).data as Boolean?
                if (
                    enabled == true &&
                    LiveChatUtil.isReopenEnabled()
                    && !bool && instance.hasPendingMessage
                ) {
                    // The bar shows only for a false value while a message is pending; a true
                    // value always takes the else branch and hides it.
                    val chatViewHolder1 = instance.chatViewHolder
                    val reopenLayout = chatViewHolder1.reopenLayout
                    reopenLayout.visibility = View.VISIBLE
                    instance.refreshChatHeader()
                    val chatViewHolder2 = instance.chatViewHolder
                    val closeNowLayout = chatViewHolder2.closeNowLayout
                    closeNowLayout.setOnClickListener(ChatClickListener(3, instance))
                } else {
                    val chatViewHolder2 = instance.chatViewHolder
                    val reopenLayout = chatViewHolder2.reopenLayout
                    reopenLayout.visibility = View.GONE
                }
            }

            1 -> {
                if (it as Boolean) {
                    val chatViewHolder = instance.chatViewHolder
                    chatViewHolder.messageEditText.setText("")
                }
            }

            2 -> {
                if (it as Boolean) {
                    // The overlay is anchored to the message list only for a true value on a chat
                    // whose status is 2. The early return skips the clearing below, and every
                    // other case anchors it to null.
                    if (instance.chat != null && instance.chat?.status == 2) {
                        val overlayHelper = instance.getOverlayHelper()
                        val chatViewHolder1 = instance.chatViewHolder
                        val glayout = chatViewHolder1.recyclerView
                        overlayHelper.setAnchorView(glayout)
                        return
                    }
                }
                instance.getOverlayHelper().setAnchorView(null)
            }

            3 -> {
                val message = it as Message?
                if (message != null) {
                    // The reply target's id is stored before the action state is applied.
                    instance.chatViewModel.replyMessageUId.value = message.uniqueID
                    instance.applyMessageActionState(
                        MessageActionUiState.withMessage(MessageActionUiState.defaultState.value, 0, message, 7)
                    )
                }
            }

            4 -> {
                val startChat = it as Boolean
                if (startChat) {
                    instance.updateInputState(false, null)
                }
            }

            else -> {
                // The bot-title check runs only when no Throwable arrives; with one it is skipped,
                // but the record is still removed below.
                if (it as Throwable? == null) {
                    val waitingChatDetails = WaitingChatStore.getDetails(instance.waitingChatId)
                    if (waitingChatDetails?.botId != null) {
                        J_2.h(R.string.siq_chat_error_resume_chat_without_bot_title)
                    }
                }
                WaitingChatStore.remove(instance.waitingChatId)
                // With no chat yet, the screen falls back to the "temp_chid" id and an empty
                // message list, and the waiting id is cleared so it no longer names the removed
                // record.
                if (instance.chat == null) {
                    instance.chatId = "temp_chid"
                    instance.waitingChatId = null
                    instance.updateMessageList(emptyList())
                }
            }
        }
        return Unit
    }
}
