package app.chat.launch

import config.ChatConfigKey
import app.chat.repository.ChatRepository
import app.chat.ChatErrors
import app.chat.result.ChatResult
import app.events.OnEventListener
import chatcallbacks.StartChatCallbackResult
import chatcallbacks.StartChatErrorType
import com.zoho.livechat.android.utils.F_2
import com.zoho.livechat.android.utils.LiveChatUtil
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object ChatStartManager {

    private val chatRepositoryLazy: Lazy<ChatRepository> = lazy { ChatRepository() }
    val chatRepository: ChatRepository get() = chatRepositoryLazy.value
    private val callbackMapLazy: Lazy<ConcurrentHashMap<String, OnEventListener>> = lazy { ConcurrentHashMap<String, OnEventListener>() }
    val callbackMap: ConcurrentHashMap<String, OnEventListener> get() = callbackMapLazy.value

    private val pendingAcknowledgementsLazy: Lazy<MutableList<String>> = lazy { ArrayList<String>() }
    val pendingAcknowledgements: MutableList<String> get() = pendingAcknowledgementsLazy.value

    var initiating = false

    /** Cleared by the chat screen when it pauses or leaves its chat. */
    var isCurrentChatfromVisitor = false

    /** The id of the last chat the chat screen left while that chat was open (status 2). */
    var previouschatid: String? = null

    /** Typeface of the attachment titles on the chat screen; null keeps the view's own. */
    var titleTypeface: android.graphics.Typeface? = null
    private var pendingAcknowledgementId: String? = null

    /**
     * Returns true when the request is rejected and the callback has already been told
     * ALREADY_INITIATING. A pending id with a null acknowledgementId is always rejected. A
     * non-null id is rejected only when it is already in pendingAcknowledgements, whether or not
     * another start is pending.
     */
    internal fun rejectIfInitiating(acknowledgementId: String?, callback: OnEventListener?): Boolean {
        // Safety check: if a chat is already being initiated, don't start a new one.
        pendingAcknowledgementId?.let {
            // While a start is pending, a caller with no acknowledgementId has no way to be
            // matched to that start, so it is turned away outright.
            if (acknowledgementId == null) {
                callback?.onEvent(ChatResult(ChatErrors.ALREADY_INITIATING))
                return true
            } else if (pendingAcknowledgements.contains(acknowledgementId)) {
                LiveChatUtil.log("StartChatTest, A chat is already being initiated. Please wait for the current chat to be initiated.")
                callback?.onEvent(ChatResult(ChatErrors.ALREADY_INITIATING))
                return true
            }
        } ?: run {
            // With nothing pending, only a repeated acknowledgementId is refused. A new id or a
            // null id goes through.
            if (acknowledgementId != null && pendingAcknowledgements.contains(acknowledgementId)) {
                // This acknowledgementId is already pending, so don't start a new chat.
                LiveChatUtil.log("StartChatTest, A chat is already being initiated. Please wait for the current chat to be initiated.")
                callback?.onEvent(ChatResult(ChatErrors.ALREADY_INITIATING))
                return true
            }
        }

        return false // Returns true if the chat start request was rejected, false otherwise.
    }

    fun isQueuePositionEnabled(): Boolean =
        F_2.a().getPreferenceOrDefault(ChatConfigKey.ChatComponentQueuePosition, true).value == true

    val isQueueTextCentered: Boolean
        get() = F_2.a().getPreferenceOrDefault(ChatConfigKey.ChatComponentQueueTextCentered, false).value == true

    /**
     * Clears the id from both the pending list and the single pending slot, so a later start with
     * the same id is no longer rejected by rejectIfInitiating.
     */
    fun removeAcknowledgement(acknowledgementId: String){
        if(pendingAcknowledgements.contains(acknowledgementId)) {
            pendingAcknowledgements.remove(acknowledgementId)
        }
        if(pendingAcknowledgementId == acknowledgementId){
            pendingAcknowledgementId = null
        }
    }

    /**
     * The acknowledgement is dropped before the callback is removed on the main thread. That order
     * lets a retry with the same id pass rejectIfInitiating once the error is reported.
     */
    suspend fun handleStartChatError(acknowledgementId: String, error: ChatResult){
        removeAcknowledgement(acknowledgementId)
        deliverResult(acknowledgementId, error)
    }

    /**
     * Hands a start-chat result to the callback registered under the acknowledgement key, as a
     * ChatResult: the started chat, ChatNotFound, or the code and message the chat service gave.
     */
    suspend fun sendStartChatResult(acknowledgementKey: String, result: StartChatCallbackResult) {
        val apiError = result.apiError
        val chatResult = when {
            result.chat != null -> ChatResult(result.chat)
            apiError != null -> ChatResult(apiError.code, apiError.message)
            else -> when (result.errorType) {
                StartChatErrorType.ChatNotFound, null -> ChatResult(ChatErrors.ChatNotFound)
            }
        }
        removeAcknowledgement(acknowledgementKey)
        deliverResult(acknowledgementKey, chatResult)
    }

    /**
     * On the main thread, sends the result once to the callback registered for the key, then
     * removes that registration (also when no callback was registered).
     */
    private suspend fun deliverResult(key: String, result: ChatResult) {
        withContext(Dispatchers.Main) {
            callbackMap[key]?.onEvent(result)
            callbackMap.remove(key)
        }
    }

    /**
     * Takes the part before the first "_" and drops one trailing "b". For example, "123b_x" gives
     * "123" and "456_1" gives "456". A null id gives null.
     */
    fun extractChatId(acknowledgementId: String?): String? {
        return acknowledgementId?.split("_")?.firstOrNull()?.removeSuffix("b")
    }

    /** Fetches chat [chatId]'s newest messages from the server; the result arrives via the message store. */
    suspend fun syncMessages(chatId: String?) {
        withContext(Dispatchers.IO) {
            messagesdomain.RefreshMessages().handleMessage(null, chatId)
        }
    }
}
