/*
 * Turns the result of a chat start request into an action, chosen by kind, which depends on the
 * constructor used. Kind 0 opens the chat activity on success when the chat flags allow it. It
 * reopens an existing chat with status 3 or 4 when reopening is allowed, and otherwise reports an
 * error through StartChatTask.reportResult. Kind 1 passes the result and its stored coroutine
 * scope to startTriggeredChat, or sends errors other than NON_FATAL to notifyStartChatResult.
 * extra holds the department name for kind 0 and the CoroutineScope for kind 1.
 */
package app.chat.launch

import android.app.Activity
import app.events.OnEventListener
import app.chat.ChatFlags
import app.chat.ChatErrors
import app.chat.result.ChatResult
import com.obtarix.routemap.R
import com.zoho.livechat.android.utils.J_2
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.CoroutineScope

/**
 * The primary constructor is private, so kind is only set by the two constructors below, which
 * keeps the type of extra matched to kind.
 */
class StartChatCallback private constructor(
    val kind: Int,
    val chatId: String?,
    val callback: OnEventListener?,
    val key: String?,
    val activity: Activity?,
    val question: String?,
    val extra: Any?
) : OnEventListener {

    /**
     * Kind 0: extra is the department name, which onEvent casts back to String?.
     */
    constructor(
        chatId: String,
        key: String?,
        callback: OnEventListener?,
        activity: Activity?,
        question: String?,
        departmentName: String?
    ) : this(0, chatId, callback, key, activity, question, departmentName)

    /**
     * Kind 1: extra is the scope, which onEvent casts back to CoroutineScope.
     */
    constructor(
        chatId: String?,
        callback: OnEventListener?,
        key: String?,
        scope: CoroutineScope,
        activity: Activity?,
        question: String?
    ) : this(1, chatId, callback, key, activity, question, scope)

    override fun onEvent(result: ChatResult) {
        when (kind) {
            0 -> {
                val errorResult = result
                var chid: String? = null
                // chid is still null on success, so launchChatActivity uses its first argument,
                // key, for both the chid and acknowledgement_key extras.
                if (errorResult.isSuccess) {
                    if (ChatFlags.canStartChat()) {
                        // key is passed in the chatId position, so it also becomes the callback
                        // map key when a callback is given.
                        StartChatTask.launchChatActivity(key, callback, activity, question, extra as String?, chid, false, null)
                    } else {
                        StartChatTask.reportResult(callback, key, ChatErrors.CHAT_CREATION_FAILED)
                        J_2.h(R.string.exception_while_creating_chat)
                    }
                } else {
                    // Only an existing chat with status 3 or 4 is marked for reopening; any other
                    // status falls through to the error handling below.
                    if (errorResult.error == ChatErrors.EXISTING_CHAT) {
                        val chat = LiveChatUtil.getChatWithAnyId(chatId)
                        var shouldReopen = false
                        chid = chat?.getChid()
                        if (chat?.getStatus() == 4 || chat?.getStatus() == 3) {
                            shouldReopen = true
                        }

                        if (shouldReopen) {
                            // Reopening goes ahead when multiple chats are allowed or no chat is
                            // open. For example, with multiple chats disabled and one open chat,
                            // OPEN_CHAT_EXISTS is reported.
                            if (!LiveChatUtil.isMultipleChatsDisabled() || LiveChatUtil.getAllOpenChatIds().isEmpty()) {
                                if (LiveChatUtil.isReopenEnabled()) {
                                    StartChatTask.launchChatActivity(key, callback, activity, question, extra as String?, chid, true, chat)
                                } else {
                                    StartChatTask.reportResult(callback, key, ChatErrors.REOPEN_DISABLED)
                                }
                            } else {
                                StartChatTask.reportResult(callback, key, ChatErrors.OPEN_CHAT_EXISTS)
                            }
                            // The early return stops the reopen path from also reporting the
                            // EXISTING_CHAT error below.
                            return
                        }
                    }
                    // NON_FATAL is reported first, which removes the acknowledgement for key, and
                    // the chat activity is then opened anyway.
                    if (errorResult.error == ChatErrors.NON_FATAL) {
                        val type = ChatErrors.NON_FATAL
                        StartChatTask.reportResult(callback, key, type)
                        StartChatTask.launchChatActivity(key, callback, activity, question, extra as String?, chid, false, null)
                    } else {
                        // Any other error, including EXISTING_CHAT for a chat that is not in
                        // status 3 or 4, is passed on as is; a null error throws here.
                        StartChatTask.reportResult(callback, key, errorResult.error!!)
                    }
                }
                return
            }
            1 -> {
                val successResult = result
                if (successResult.isSuccess) {
                    // activity and question are asserted non-null, so a null value throws here
                    // instead of being reported as an error.
                    startTriggeredChat(chatId, callback, key, extra as CoroutineScope, activity!!, question!!, null)
                } else {
                    if (successResult.error == ChatErrors.NON_FATAL) {
                        // NON_FATAL still starts the chat and passes the error along; all other
                        // errors go to notifyStartChatResult.
                        startTriggeredChat(chatId, callback, key, extra as CoroutineScope, activity!!, question!!, successResult.error)
                    } else {
                        notifyStartChatResult(callback, question!!, successResult.error!!)
                    }
                }
                return
            }
        }
    }
}
