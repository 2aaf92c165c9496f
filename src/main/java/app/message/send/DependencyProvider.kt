/*
 * Returns one of four dependencies, chosen by the kind passed to the constructor. Kinds 0, 1 and 2
 * give the shared RemoteClient, MessageStore and CacheManager, each created once on first use. Any
 * other kind builds a new MutableStateFlow holding an empty progress map. The companion exposes
 * one ready-made provider per kind.
 */
package app.message.send

import app.cache.CacheManager
import app.messages.MessageStore
import app.remote.RemoteClient
import com.zoho.livechat.android.modules.messages.domain.entities.MessageProgress
import kotlinx.coroutines.flow.MutableStateFlow

class DependencyProvider(private val kind: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            // Holding the class lock while checking and assigning instance stops two threads from
            // each creating their own client.
            0 -> synchronized(RemoteClient.lock) {
                RemoteClient.instance ?: RemoteClient().also { RemoteClient.instance = it }
            }

            1 -> synchronized(MessageStore.lock) {
                MessageStore.instance ?: MessageStore().also { MessageStore.instance = it }
            }

            2 -> synchronized(CacheManager.lock) {
                CacheManager.instance ?: CacheManager().also { CacheManager.instance = it }
            }

            else -> {
                // The flow is new on every call, so each invocation of this kind returns separate
                // progress state.
                val map: Map<String?, List<MessageProgress?>?> = HashMap()
                MutableStateFlow<Map<String?, List<MessageProgress?>?>?>(map)
            }
        }
    }

    companion object {
        /**
         * The number passed here selects the branch in invoke; kind 3 falls through to the
         * progress flow.
         */
        val remoteClientProvider: DependencyProvider = DependencyProvider(0)
        val messageStoreProvider: DependencyProvider = DependencyProvider(1)
        val cacheManagerProvider: DependencyProvider = DependencyProvider(2)
        val progressStateProvider: DependencyProvider = DependencyProvider(3)
    }
}
