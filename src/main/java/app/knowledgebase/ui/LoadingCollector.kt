/*
 * Turns each loading value into updateLoading; null counts as not loading, so the progress hides
 * and the empty state is re-checked.
 */
package app.knowledgebase.ui

import kotlinx.coroutines.flow.FlowCollector

/** Shows or hides the list's progress while the view model reads. */
class LoadingCollector(private val owner: ArticleListFragment) : FlowCollector<Boolean?> {
    override suspend fun emit(value: Boolean?) {
        owner.updateLoading(value == true)
    }
}
