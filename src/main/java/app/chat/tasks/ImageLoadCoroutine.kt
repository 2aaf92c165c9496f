package app.chat.tasks

import com.zoho.livechat.android.modules.messages.ui.viewmodels.ImageViewerViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import app.messages.usecases.MessageLoader
import com.zoho.livechat.android.modules.messages.domain.entities.Message

internal class ImageLoadCoroutine(private val viewModel: ImageViewerViewModel, private val imageId: String) {
    suspend fun run() {
        // Loads only image messages for this id; a failed result ends the call silently without
        // emitting.
        val result = (viewModel.b.value as MessageLoader).loadMessages(null, imageId, Message.f_2.Image)
        if (result.isSuccess()) {
            val flow = result.getData() as Flow<*>
            // Mapping runs on IO; collectLatest cancels handling of an older list when a newer one
            // arrives.
            MappingFlow(flow, 0).flowOn(Dispatchers.IO).collectLatest(ScrollAndPostRunnable(viewModel))
        }
    }
}
