/*
 * Reports the same sync state for any chat id, including null: nothing more at the bottom and all
 * messages received from the top.
 */
package messagesdomain

import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData
import results.ApiResult

/**
 * How much of a conversation's history is still to be fetched. All messages here are those on the
 * device (the chat server is not reachable), so nothing remains above or below.
 */
class GetTopAndBottomSyncCompletionData {
    suspend operator fun invoke(chatId: String?): ApiResult<MessageSyncData> =
        ApiResult.success(MessageSyncData(hasMoreDataAvailableAtBottom = false, isAllMessagesReceivedFromTop = true))
}
