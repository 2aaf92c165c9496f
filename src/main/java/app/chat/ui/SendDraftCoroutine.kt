/*
 * Finishes a draft send once its outcome is known. The caller's callback gets the result first,
 * and a failure stops after showing the error text. A success clears the stored draft, syncs the
 * conversation on the IO dispatcher, empties the input and hands the text to one of two send
 * paths.
 */
package app.chat.ui

import com.zoho.livechat.android.utils.J_2
import com.zoho.livechat.android.utils.L_2
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

suspend fun SendDraftCoroutine(
    onResult: ((Boolean) -> Unit)?,
    succeeded: Ref.BooleanRef,
    chatFragment: ChatFragment,
    departmentsOnly: Boolean,
    messageTextRef: Ref.ObjectRef<String?>,
    errorMessageRef: Ref.ObjectRef<String?>,
) {
    onResult?.invoke(succeeded.element)
    if (!succeeded.element) {
        val errorMessage = errorMessageRef.element
        if (errorMessage != null) J_2.i(0, errorMessage)
        return
    }
    chatFragment.chat?.setDraft("")
    val retry = Ref.BooleanRef()
    retry.element = true
    val messageIdRef = Ref.ObjectRef<Long?>()
    // When only department suggestions remain and the chat names a department, the typed text is
    // added locally as a message. The department name is then what gets sent, with retry turned
    // off.
    if (departmentsOnly &&
        LiveChatUtil.hasOnlyDepartmentsSuggestions(L_2.q)
    ) {
        val departmentName = chatFragment.chat?.departmentName
        if (departmentName != null && departmentName.length > 0) {
            val message = chatFragment.createMessage(chatFragment.chat, messageTextRef.element)
            if (message != null) {
                // An id that is not a number leaves messageIdRef null.
                val messageId = message.id?.toLongOrNull()
                messageIdRef.element = messageId
                chatFragment.chatViewModel.addMessageAsync(message, chatFragment.getCurrentVisiblePosition() == 0)
            }
            messageTextRef.element = chatFragment.chat?.departmentName
            retry.element = false
        }
    }
    withContext(Dispatchers.IO) {
        ConversationSyncTask(chatFragment, null).invoke(this, null)
    }
    chatFragment.chatViewHolder.messageEditText.setText("")
    val s = messageTextRef.element
    if (s != null) {
        if (departmentsOnly) {
            val l = messageIdRef.element
            chatFragment.transportSendDraft(s, retry.element, l)
        } else {
            chatFragment.sendRespondedMessage(s, null)
        }
    }
}
