/*
 * Builds a live query over the local messages table and maps it with MessagesFlowMapper. It then
 * feeds each emission to ConversationListCollector, so the list follows database changes. A
 * failure while building the flow is logged and becomes a failed response, and nothing is
 * collected. Otherwise load suspends while the flow emits.
 */
package app.chat.launch

import app.common.toResponse
import app.message.send.MessagesFlowMapper
import app.task.CoroutinesRoomHelper
import app.task.SqlQuery
import chat.messages.DataSource
import chat.messages.MessagesDaoImpl
import com.zoho.livechat.android.modules.conversations.ui.ConversationsViewModel
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.flow.collectLatest

internal class ConversationsLoader(
    private val viewModel: ConversationsViewModel
) {

    suspend fun load() {
        val value = viewModel.b.value
        val repository = value.repository
        val localDataSource = repository.getLocalDataSource()
        val result = runCatching {
            val dao = localDataSource.getMessagesDao() as MessagesDaoImpl
            // Matches rows whose client_time equals some chat's latest client_time among rows
            // where is_typing is null.
            val query = SqlQuery.acquire(
                0,
                "SELECT * FROM messages WHERE client_time IN (SELECT MAX(client_time) FROM messages WHERE is_typing IS NULL GROUP BY chat_id)"
            )
            CoroutinesRoomHelper.createFlow(
                dao.database,
                arrayOf("messages"),
                DataSource(dao, query)
            )
        }
        result.exceptionOrNull()?.let { throwable ->
            LiveChatUtil.log(throwable)
        }
        val flowResponse = result.toResponse()
        val response = if (flowResponse.isSuccess) {
            flowResponse.withData(MessagesFlowMapper(flowResponse.data, repository, 0))
        } else {
            flowResponse
        }
        if (response.isSuccess) {
            // With collectLatest, a newer emission cancels a collector call that is still running.
            response.data.collectLatest(ConversationListCollector(viewModel))
        }
    }
}
