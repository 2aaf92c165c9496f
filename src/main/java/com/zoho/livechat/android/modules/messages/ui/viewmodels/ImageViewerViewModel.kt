package com.zoho.livechat.android.modules.messages.ui.viewmodels

import app.chat.tasks.ImageViewerProvider
import app.chat.tasks.SingletonProvider
import androidx.lifecycle.ViewModel
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

internal class ImageViewerViewModel: ViewModel(){
    var job: Job? = null
    /**
     * Kotlin's lazy calls the provider once, on first access to value, and then reuses the result.
     */
    val mediaLazy = lazy(
        SingletonProvider.fdSingletonProvider2
    )
    val uiState = MutableStateFlow<List<Message>>(emptyList())

    /**
     * Both viewers share this ViewModel. They differ only by the integer passed to
     * ImageViewerProvider.
     */
    val pagerLazy = lazy(ImageViewerProvider(this, 0))

    val zoomLazy = lazy(ImageViewerProvider(this, 1))

}
