/*
 * Builds the two lazily created services. Kind 0 returns a single CommonRepository, kept in a
 * static field and created under a lock. Any other kind takes that repository from
 * ServiceLocator.cacheLazy and wraps it in a CommonRepositoryHolder, so building it first builds
 * kind 0.
 */
package app.chat.launcher

import android.app.Application
import com.zoho.livechat.android.provider.MobilistenInitProvider

class ServiceFactory(private val kind: Int) : Function0<Any> {

    override fun invoke(): Any {
        return when (this.kind) {
            0 -> {
                MobilistenInitProvider.a
                // The !! throws if no application is available.
                val app: Application = AppContextProvider.getApplication()!!
                // Shared repository instance, created once
                synchronized(CommonRepository.lock) {
                    CommonRepository.instance
                        ?: CommonRepository(app).also { CommonRepository.instance = it }
                }
            }
            else -> {
                val repo = (ServiceLocator.cacheLazy.value as CommonRepository)
                CommonRepositoryHolder(repo)
            }
        }
    }

    companion object {
        val cacheFactory = ServiceFactory(0)
        val repositoryFactory = ServiceFactory(1)
    }
}
