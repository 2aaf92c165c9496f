/*
 * Watches the messages returned for imageId and publishes a list of image items built from them as
 * the view model's uiState. Each new list from the source replaces the previous one, and run keeps
 * collecting until the source flow ends or the calling coroutine is cancelled.
 */
package app.chat.tasks

import com.zoho.livechat.android.modules.messages.ui.viewmodels.ImageViewerViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import app.media.ImageItem
import messagesdata.MessagesRepository
import java.io.File
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import com.zoho.livechat.android.modules.messages.domain.entities.Message

internal class ImageLoadCoroutine(private val viewModel: ImageViewerViewModel, private val imageId: String) {
    suspend fun run() {
        // Follows only the image messages of this conversation that have a local copy.
        val repository = viewModel.pagerLazy.value as MessagesRepository
        val flow = repository.getMessages(imageId).map { list ->
            list.filter { it.messageType == Message.Type.Image && it.extras?.localFilePath != null }
                .map { message ->
                    val local = File(message.extras!!.localFilePath!!)
                    ImageItem().apply { id = message.id; file = local; path = local.path }
                }
        }
        // flowOn moves the fetching, filtering and File creation to the IO dispatcher, while the
        // assignment to uiState still runs in the caller's context.
        flow.flowOn(Dispatchers.IO).collectLatest { viewModel.uiState.value = it }
    }
}
