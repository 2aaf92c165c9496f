package com.zoho.livechat.android.modules.messages.ui.viewmodels

import app.chat.tasks.ImageViewerProvider
import app.chat.tasks.ImageLoadCoroutine
import app.media.ImageItem
import androidx.lifecycle.viewModelScope
import messagesdata.MessagesRepository
import kotlinx.coroutines.launch
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

internal class ImageViewerViewModel: ViewModel(){
    var job: Job? = null
    /**
     * Kotlin's lazy calls the provider once, on first access to value, and then reuses the result.
     */
    val mediaLazy = lazy(
        ::MessagesRepository
    )
    /** The conversation's images as the pager shows them. */
    val uiState = MutableStateFlow<List<ImageItem>>(emptyList())

    /**
     * Both viewers share this ViewModel. They differ only by the integer passed to
     * ImageViewerProvider.
     */
    val pagerLazy = lazy(ImageViewerProvider(this, 0))

    @Suppress("UNCHECKED_CAST")
    val zoomLazy = lazy(ImageViewerProvider(this, 1)) as Lazy<MutableStateFlow<List<ImageItem>>>

    /** Follows the images of conversation [chatId]; a newer call replaces the older one. */
    fun loadImage(chatId: String) {
        job?.cancel()
        job = viewModelScope.launch { ImageLoadCoroutine(this@ImageViewerViewModel, chatId).run() }
    }

}
