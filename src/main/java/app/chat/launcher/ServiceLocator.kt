/*
 * Holds the lazily built repository services and starts config updates on AppDispatchers.scope
 * without waiting for them.
 */
package app.chat.launcher

import kotlinx.coroutines.launch

object ServiceLocator {
    val cacheLazy = lazy(ServiceFactory.cacheFactory)
    val repositoryLazy = lazy(ServiceFactory.repositoryFactory)

    fun launchConfigUpdate(request: ConfigRequest) {
        AppDispatchers.scope.launch {
            updateLauncherConfig(request)
        }
    }
}
