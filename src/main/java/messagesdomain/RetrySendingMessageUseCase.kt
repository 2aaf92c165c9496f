package messagesdomain

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import messagesdata.MessagesRepository
import results.ApiResult

/** Sends a failed message again. The chat server is not reachable here, so it fails again. */
class RetrySendingMessageUseCase(private val repository: MessagesRepository = MessagesRepository()) {
    suspend fun handleMessage(message: Message, fileUploadSizeLimitExceeded: ((Message) -> Unit)?): ApiResult<Unit> {
        message.status = Message.Status.Failure
        repository.upsert(message)
        return ApiResult.serverUnreachable()
    }
}
