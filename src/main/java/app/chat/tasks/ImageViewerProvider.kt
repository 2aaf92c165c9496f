package app.chat.tasks

import com.zoho.livechat.android.modules.messages.ui.viewmodels.ImageViewerViewModel

/**
 * Lazy factory keyed by kind: 0 gives the messages repository, any other value returns the
 * view model's image list.
 */
internal class ImageViewerProvider(private val viewModel: ImageViewerViewModel, private val kind: Int): () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> viewModel.mediaLazy.value
        else -> viewModel.uiState
    }
}
