/*
 * Passes a config request to the shared repository's update function and suspends until that call
 * returns.
 */
package app.chat.launcher

suspend fun updateLauncherConfig(request: ConfigRequest) {
    (ServiceLocator.repositoryLazy.value as CommonRepositoryHolder).repository.update(request)
}
