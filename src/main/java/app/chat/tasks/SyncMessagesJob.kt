/*
 * Fetches a chat transcript once and hands the outcome to the caller's callback on the main
 * dispatcher. A success passes the sync data to sendSyncResult. A failure refreshes the top sync
 * completion data, reports through notifySyncFailure and shows the resolved error unless the code
 * is 6128. Either way the messages-API-in-progress flag is cleared. An initial load also marks the
 * transcript call done, reloads messages if some arrived meanwhile and sets that received flag
 * after one second.
 */
package app.chat.tasks

import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.utils.DeviceUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.messages.usecases.ReconnectionReason
import app.error.codes.SupportTopic
import app.error.codes.resolveError

internal class SyncMessagesJob(
    private val viewModel: ChatViewModel,
    private val chatId: String?,
    private val visitorId: String?,
    private val conversationId: String?,
    private val startTime: String?,
    private val endTime: String?,
    private val fromTime: Long?,
    private val toTime: Long?,
    private val fromTop: Boolean,
    private val syncParams: ReconnectionReason,
    private val callback: (MessageSyncData?) -> Unit,
    private val isInitialLoad: Boolean,
) {
    suspend operator fun invoke() {
        // isFromInit is always true and isPagination always false, even when isInitialLoad is
        // false.
        val result = viewModel.syncMessagesTranscript.invoke(
            chatId,
            visitorId,
            conversationId,
            startTime,
            endTime,
            fromTime,
            toTime,
            fromTop,
            syncParams,
            isFromInit = true,
            isPagination = false,
        )

        if (result.isSuccess) {
            // The switch to Dispatchers.Main means the callback side runs on the main thread while
            // the fetch itself runs on the caller's context.
            withContext(Dispatchers.Main) {
                sendSyncResult(
                    callback,
                    result.value as MessageSyncData?,
                    viewModel,
                )
            }
        } else {
            val chatInfo = result.error as SalesIQResult.Error
            // Refreshes the top sync completion data before the failure is reported, so the
            // callback side sees it updated.
            viewModel.syncTopSyncCompletionData()
            withContext(Dispatchers.Main) {
                notifySyncFailure(callback)
            }

            // Error code 6128 is not reported to the user
            if (chatInfo.code != 6128) {
                val serverError = chatInfo.resolveError(SupportTopic.Messages)
                DeviceUtil.showMessage(serverError.messageResId)
            }
        }
        // Cleared on both success and failure, before the initial-load steps below.
        viewModel.isMessagesApiInProgress = false
        if (isInitialLoad) {
            viewModel.setInitialTranscriptCallCompleted(true)
            // This reads the flag before it is set two steps below, so loadMessages runs only if
            // the flag was already true when this load finished.
            if (viewModel.isMessagesReceivedAfterFirstApi) {
                viewModel.loadMessages(
                    visitorId,
                    conversationId,
                )
            }
            // The one-second suspension keeps the received flag false for that long after the
            // transcript call is marked completed.
            delay(1000)
            viewModel.setMessagesReceivedAfterFirstApi(true)
        }
    }
}
