/*
 * Restarts CollectGotDataCoroutine whenever the fragment is STARTED and cancels it below that.
 * Suspends until destroyed.
 */
package app.knowledgebase.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class LifecycleGotDataCoroutine(private val owner: ArticleListFragment) {
    suspend operator fun invoke() {
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED, {
            CollectGotDataCoroutine(owner).invoke()
        })
    }
}
