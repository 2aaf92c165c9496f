package app.chat.launch

import config.ChatConfigKey
import app.chat.repository.ChatRepository
import app.chat.ChatErrors
import app.chat.result.ChatResult
import app.coroutines.AppDispatchers
import app.events.OnEventListener
import app.lifecycle.ActivityTracker
import app.util.LazyFactory
import com.zoho.livechat.android.utils.F_2
import com.zoho.livechat.android.utils.LiveChatUtil
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal object ChatStartManager {

    private val chatRepositoryLazy: Lazy<ChatRepository> = LazyFactory.lazy(ServiceFactory.settingsDatabaseProvider)
    val chatRepository: ChatRepository get() = chatRepositoryLazy.value
    private val chatSessionLazy = LazyFactory.lazy(ServiceFactory.storageProvider)
    private val initStateLazy = LazyFactory.lazy(ServiceFactory.refreshServiceProvider)
    private val queueStateLazy = LazyFactory.lazy(ServiceFactory.statusServiceProvider)
    private val callbackMapLazy: Lazy<ConcurrentHashMap<String, OnEventListener>> = LazyFactory.lazy(ServiceFactory.mapProvider)
    val callbackMap: ConcurrentHashMap<String, OnEventListener> get() = callbackMapLazy.value
    private val chatIdMapLazy = LazyFactory.lazy(ServiceFactory.sessionStoreProvider)
    private val startLockLazy = LazyFactory.lazy(ServiceFactory.deletionServiceProvider)

    private val pendingStartLazy = LazyFactory.lazy(ServiceFactory.remoteRepositoryProvider)
    private val pendingAcknowledgementsLazy: Lazy<MutableList<String>> = LazyFactory.lazy(ServiceFactory.listProvider)
    private val conversationRepositoryLazy = LazyFactory.lazy(ServiceFactory.messageServiceProvider)
    private val sessionCounterLazy = LazyFactory.lazy(ServiceFactory.preferenceStoreProvider)
    val pendingAcknowledgements: MutableList<String> get() = pendingAcknowledgementsLazy.value
    private val contextLazy = LazyFactory.lazy(ServiceFactory.databaseProvider)
    private val dispatcherLazy = LazyFactory.lazy(ServiceFactory.localRepositoryProvider)
    private val latestTimeFetcherLazy = LazyFactory.lazy(ServiceFactory.localSourceProvider)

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

    internal fun startChatAsync(chatId: String?, isNewSession: Boolean, callback: OnEventListener?) {
        val activity = ActivityTracker.currentActivity
        AppDispatchers.scope.launch {
            ChatLaunchController(activity, callback, chatId, isNewSession, false)
        }
    }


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

    fun getLatestConversationTime(chatId: String): Long {
        // A missing time is read as 0L, so a chat with no stored conversation sorts as oldest.
        return conversationRepositoryLazy.value.repository.localDataSource.getLatestConversationTime(chatId).data ?: 0L
    }

    /**
     * A failed fetch is logged and then rethrown by getOrThrow, so callers must handle the
     * exception. A null return means the fetch succeeded but held no data.
     */
    fun fetchLatestTime(): Long? {
        return latestTimeFetcherLazy.value.getLatestConversationTime()
            .onFailure {
                LiveChatUtil.log(it)
            }
            .getOrThrow()
            .data
    }

    /**
     * The acknowledgement is dropped before the callback is removed on the main thread. That order
     * lets a retry with the same id pass rejectIfInitiating once the error is reported.
     */
    suspend fun handleStartChatError(acknowledgementId: String, error: ChatResult){
        removeAcknowledgement(acknowledgementId)
        withContext(Dispatchers.Main){
            CallbackRemover(acknowledgementId, error)
        }
    }

    /**
     * Takes the part before the first "_" and drops one trailing "b". For example, "123b_x" gives
     * "123" and "456_1" gives "456". A null id gives null.
     */
    fun extractChatId(acknowledgementId: String?): String? {
        return acknowledgementId?.split("_")?.firstOrNull()?.removeSuffix("b")
    }
}
