package app.knowledgebase.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts two sibling coroutines in the given scope, so cancelling that scope stops both.
 */
internal class ChildJobLauncher(private val scope: CoroutineScope, private val owner: ArticleListFragment) {
    fun launchChildren() {
        // The search state's collector (LifecycleStateCollector) and the search outcome's.
        scope.launch { LifecycleStateCollector(owner).collect() }
        scope.launch { LifecycleDestroyWatcher(owner).watch() }
    }
}
