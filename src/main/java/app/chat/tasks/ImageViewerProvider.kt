package app.chat.tasks

import com.zoho.livechat.android.modules.messages.ui.viewmodels.ImageViewerViewModel
import app.messages.data.MessagesRepository
import app.messages.usecases.MessageLoader

/**
 * Lazy factory keyed by kind: 0 builds a MessageLoader over the repository, any other value
 * returns viewModel.c.
 */
internal class ImageViewerProvider(private val viewModel: ImageViewerViewModel, private val kind: Int): () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> MessageLoader(viewModel.a.value as MessagesRepository)
        else -> viewModel.c
    }
}
