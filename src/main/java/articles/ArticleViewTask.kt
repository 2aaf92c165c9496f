/*
 * Keeps a process-wide list of article ids, most recent first, in the companion, and edits it
 * under the list's own lock.
 */
package articles

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Records that article [id] was opened: it moves to the front of [recentlyViewed], which backs the
 * "Recently viewed" section. Runs in [model]'s scope.
 */
class ArticleViewTask(private val model: ViewModel, private val id: String?) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (id == null) return
        synchronized(recentlyViewed) {
            // Removing the id first keeps the list free of duplicates: reopening the id at index 3
            // moves it to index 0. An eleventh distinct id drops the oldest one.
            recentlyViewed.remove(id)
            recentlyViewed.add(0, id)
            while (recentlyViewed.size > MAX_RECENT) recentlyViewed.removeAt(recentlyViewed.size - 1)
        }
    }

    companion object {
        private const val MAX_RECENT = 10

        /** Ids of the articles opened last, newest first. */
        @JvmField
        val recentlyViewed: MutableList<String> = ArrayList()
    }
}
