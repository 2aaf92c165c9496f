package messages

import android.app.Application
import com.zoho.livechat.android.modules.common.data.remote.responses.SalesIQResponse
import com.zoho.livechat.android.modules.common.data.remote.responses.toSalesIQResult
import com.zoho.livechat.android.modules.messages.data.remote.responses.MessageResponse
import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData
import app.messages.usecases.ReconnectionReason
import errors.ApiError
import errors.MappingError
import extensions.orZero
import extensions.toIntValue
import mappers.toMessageEntities
import repositories.MessagesRepository
import results.SalesIQResult
import throwables.toErrorMessage
import utils.isNotNull
import utils.parseInteger
import visitor.VisitorInfoDataSource

class MessageSender(
    private val application: Application,
    private val readReceiptUpdatesLazy: Lazy<*>,
    private val messageRepositoryLazy: Lazy<*>,
    private val chatLocalDataSourceLazy: Lazy<*>,
    private val visitorChatRepositoryLazy: Lazy<*>,
    private val attachmentRepositoryLazy: Lazy<*>,
    private val operatorInfoLazy: Lazy<*>,
    private val conversationsLazy: Lazy<*>,
    private val visitorInfoDataSource: VisitorInfoDataSource
) : MessagesRepository {

    override suspend fun syncMessages(
        acknowledgementKey: String?,
        conversationId: String?,
        chatId: String?,
        visitorId: String?,
        messageId: String?,
        fromTime: Long?,
        toTime: Long?,
        useZldt: Boolean,
        reconnectionReason: ReconnectionReason,
        shouldFetchSyncTime: Boolean,
        isRecursiveCall: Boolean
    ): SalesIQResult<MessageSyncData> {
        // Reconnection is handled as a Bottom sync, so it shares Bottom's stored sync time and
        // direction rules.
        var syncType = reconnectionReason
        if (reconnectionReason == ReconnectionReason.Reconnection) {
            syncType = ReconnectionReason.Bottom
        }
        // transcript_limit defaults to "50". A value that does not parse becomes 0 through orZero.
        val transcriptLimit = System.getProperty("transcript_limit", "50").parseInteger().orZero().toIntValue()
        val screenName = sessionPreferences.screenName
        var syncTime: Long? = null
        // With zldt, or when the caller skips the lookup, syncTime stays null. The Bottom and Top
        // branches below then treat it as a first load.
        if (!useZldt && shouldFetchSyncTime) {
            syncTime = conversationsLocalDataSource.getSyncTime(chatId, syncType).data
        }

        // A sync time of -2 marks that nothing older is left to load
        if (syncType == ReconnectionReason.Top && syncTime == -2L) {
            return SalesIQResult.success(getMessageSyncData(chatId).data!!)
        }

        // A missing screenName fails before any request is made; zldt is also listed in the error
        // when it was needed and is null.
        val response: SalesIQResponse<List<MessageResponse>> = if (screenName.isNullOrEmpty()) {
            val nullVariables = arrayListOf<Pair<String?, String>>()
            if (useZldt && sessionPreferences.zldt == null) {
                nullVariables.add(Pair(null, "zldt"))
            }
            nullVariables.add(Pair(screenName, "screenName"))
            val message = "The following variable(s) must not be null for /messages (GET): " +
                formatNullVariables(nullVariables)
            reportError(ApiError(message, 7))
            SalesIQResponse.failure(Throwable(message))
        } else if (useZldt) {
            sessionPreferences.zldt?.let { zldt ->
                messagesRemoteDataSource.getMessagesWithZldt(screenName, zldt)
            } ?: run {
                val nullVariables = arrayListOf<Pair<String?, String>>()
                nullVariables.add(Pair(null, "zldt"))
                val message = "The following variable(s) must not be null for /messages (GET): " +
                    formatNullVariables(nullVariables)
                reportError(ApiError(message, 6))
                SalesIQResponse.failure(Throwable(message))
            }
        } else {
            conversationId?.let { id ->
                val fromTimeParam = if ((syncType != ReconnectionReason.Bottom && syncType != ReconnectionReason.LoadMore) ||
                    messageId != null
                ) {
                    null
                } else if (syncType == ReconnectionReason.LoadMore) {
                    fromTime
                } else {
                    syncTime
                }
                // toTime bounds only a Top sync without a messageId.
                val toTimeParam = if (syncType == ReconnectionReason.Top && messageId == null) toTime else null
                // "bottom" is sent for every Bottom sync, and for other types when no sync time is
                // stored. A Top sync, or any other type with a stored sync time, sends no
                // direction.
                val direction = if (syncType == ReconnectionReason.Top ||
                    (syncTime != null && syncType != ReconnectionReason.Bottom)
                ) {
                    null
                } else {
                    "bottom"
                }
                messagesRemoteDataSource.getMessages(
                    screenName, id, transcriptLimit, fromTimeParam, toTimeParam, direction, messageId
                )
            } ?: run {
                val nullVariables = arrayListOf<Pair<String?, String>>()
                nullVariables.add(Pair(null, "conversationId"))
                val message = "The following variable(s) must not be null for /messages (GET): " +
                    formatNullVariables(nullVariables)
                reportError(ApiError(message, 7))
                SalesIQResponse.failure(Throwable(message))
            }
        }

        if (response.isSuccess) {
            val messages = response.data
            if (messages != null) {
                val chat = conversationsLocalDataSource.getChat(chatId)
                    ?: conversationsLocalDataSource.getChatFromAcknowledgementKey(acknowledgementKey)
                val messageEntities = toMessageEntities(
                    messages, application, chat, acknowledgementKey, conversationId, chatId, visitorId,
                    sessionPreferences.userId, getGson()
                )
                // ScrollToMessage and LoadMore do not save messages here: they only check the
                // first and last messages with isMessagePresent. The first message is skipped when
                // its sequenceId is 1 or it is the only one returned.
                if (syncType == ReconnectionReason.ScrollToMessage || syncType == ReconnectionReason.LoadMore) {
                    messages.firstOrNull()
                        ?.takeIf { it.sequenceId != 1L && messages.size > 1 }
                        ?.let { isMessagePresent(it, chatId) }
                    messages.lastOrNull()?.let { isMessagePresent(it, chatId) }
                } else {
                    // Messages are written directly unless this is a Bottom sync resuming from a
                    // positive stored sync time; in that case a single returned message that is
                    // not already present has its server time dropped from the unsynced time list.
                    if (syncType != ReconnectionReason.Bottom || !syncTime.isNotNull() || syncTime!! <= 0L) {
                        messagesLocalDataSource.saveMessages(messageEntities)
                    } else {
                        val lastMessage = messages.lastOrNull()
                        if (lastMessage != null && messageEntities.size == 1 &&
                            isMessagePresent(lastMessage, chatId) == false
                        ) {
                            conversationsLocalDataSource.removeUnSyncTimeList(chatId, lastMessage.serverTime)
                        }
                    }
                    if (!isRecursiveCall) {
                        if (syncType == ReconnectionReason.Bottom && response.moreDataAvailable && fromTime != null) {
                            // Follows up once with a Bottom sync that has no message id, times or
                            // stored sync time lookup. isRecursiveCall is true in that call, so
                            // the chain stops after one extra request.
                            syncMessages(
                                acknowledgementKey, conversationId, chatId, visitorId, null, null, null, useZldt,
                                ReconnectionReason.Bottom, false, true
                            )
                        }
                    }
                    val lastModifiedTime = response.headers?.get("message_last_modified_time")?.toLongOrNull()
                    if (lastModifiedTime != null) {
                        val lastMessageTime = messageEntities.lastOrNull()?.time
                        val storedLastModifiedTime = conversationsLocalDataSource.getMessageLastModifiedTime(chatId).data
                        var fromServerTime = messagesLocalDataSource.getLastMessageServerTime(chatId).data
                        // Modified messages are fetched only when the header time is newer than
                        // the stored one, or none is stored. The start time is the latest stored
                        // server time, or else the newest message just received.
                        if (storedLastModifiedTime == null || storedLastModifiedTime < lastModifiedTime) {
                            if (fromServerTime == null) {
                                fromServerTime = lastMessageTime?.serverTime
                            }
                            if (fromServerTime != null && conversationId != null) {
                                syncModifiedMessages(
                                    acknowledgementKey, conversationId, chatId, visitorId, fromServerTime,
                                    lastModifiedTime, 99
                                )
                            }
                        }
                    }
                }

                if (!useZldt) {
                    if (syncType == ReconnectionReason.Top) {
                        if (!response.moreDataAvailable) {
                            // When the top runs out, -2 is stored for Top so later Top syncs
                            // return early.
                            conversationsLocalDataSource.updateSyncTime(chatId, syncType, -2L)
                        }
                    } else {
                        if (syncType == ReconnectionReason.Bottom && syncTime == null && !response.moreDataAvailable) {
                            // A first Bottom sync that already holds the whole conversation also
                            // marks Top as exhausted.
                            conversationsLocalDataSource.updateSyncTime(chatId, ReconnectionReason.Top, -2L)
                        }
                        // Stores the newest received server time, or null for an empty page, as
                        // this type's sync time.
                        conversationsLocalDataSource.updateSyncTime(chatId, syncType, messages.lastOrNull()?.serverTime)
                    }
                }

                if (syncType == ReconnectionReason.ScrollToMessage ||
                    (syncType == ReconnectionReason.Bottom && syncTime.isNotNull() && syncTime!! > 0L)
                ) {
                    // Bottom syncs from a positive stored time and ScrollToMessage reconcile the
                    // new messages against the stored unsynced time list. All other types add
                    // their server times to that list.
                    val unSyncedTimes = conversationsLocalDataSource.getUnSyncedTimeList(chatId).data
                    messagesLocalDataSource.syncMessagesWithUnSyncedTimes(chatId, messageEntities, unSyncedTimes)
                } else {
                    val serverTimes = messageEntities.map { it.time.serverTime }.toMutableList()
                    if (syncType == ReconnectionReason.LoadMore) {
                        // LoadMore pages come in reverse order relative to the others, so their
                        // server times are reversed before being recorded.
                        serverTimes.reverse()
                        messagesLocalDataSource.saveMessages(messageEntities)
                    }
                    updateUnSyncedTimeList(chatId, serverTimes)
                }
                onMessagesSynced(acknowledgementKey, chatId)
            }
        }

        // The cast is only safe because data is replaced with MessageSyncData or null by copy
        // before it is returned.
        @Suppress("UNCHECKED_CAST")
        val syncResponse = response as SalesIQResponse<MessageSyncData>
        if (chatId == null) {
            reportError(MappingError("chatId is null on mapData of syncMessages in MessagesRepository"))
            return syncResponse.copy(data = null).toSalesIQResult()
        }
        val syncDataResult = getMessageSyncData(chatId)
        val syncData = syncDataResult.data
        if (syncData != null) {
            return syncResponse.copy(
                data = syncData.copy(if (syncType == ReconnectionReason.Bottom) response.moreDataAvailable else false)
            ).toSalesIQResult()
        }
        reportError(ApiError(syncDataResult.error?.throwable?.toErrorMessage(), 10))
        return syncResponse.copy(data = null).toSalesIQResult()
    }

    companion object {

        val lock: Any = Any()
        var instance: MessageSender? = null
    }
}
