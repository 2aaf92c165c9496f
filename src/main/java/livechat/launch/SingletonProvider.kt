package livechat.launch

import com.zoho.livechat.android.provider.MobilistenInitProvider
import datasource.ChatDataSource
import livechat.init.InitHelper
import storage.ChatStore

/**
 * Factories for the shared [ChatStore] and the [ChatDataSource] built on it.
 */
object SingletonProvider {
    /**
     * Each call returns the single shared store; the first caller creates it under ChatStore.lock,
     * so concurrent first calls never build two stores.
     */
    val cacheProvider: () -> ChatStore = {
        MobilistenInitProvider.a
        val application = InitHelper.resolveApplication()!!
        // Reuse the shared store, creating it on first use
        synchronized(ChatStore.lock) {
            ChatStore.instance ?: ChatStore(application).also { ChatStore.instance = it }
        }
    }
    /**
     * Builds a fresh data source per call over whatever store ChatNotifier currently holds.
     */
    val dataSourceProvider: () -> ChatDataSource = { ChatDataSource(ChatNotifier.store.value) }
}
