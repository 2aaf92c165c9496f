package app.knowledgebase.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts two sibling coroutines in the given scope, so cancelling that scope stops both.
 */
internal class ChildJobLauncher(private val scope: CoroutineScope, private val owner: DataSource) {
    fun launchChildren() {
        scope.launch { ServiceLocator(owner).invoke(this) }
        scope.launch { LifecycleDestroyWatcher(owner).watch() }
    }
}
