/*
 * Reacts to fragment back stack changes by switching on kind; only kind 2 does anything, and every
 * other kind is ignored.
 */
package app.navigation

import androidx.fragment.app.FragmentManager
import app.knowledgebase.ui.ArticlesHostFragment

/**
 * Told when a fragment back stack changes. Kind 2: the knowledge-base host, whose topmost list
 * refreshes what it shows once something above it was closed.
 */
class BackStackChangeListener(private val owner: Any, private val kind: Int) : FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        when (kind) {
            // For kind 2, owner must be an ArticlesHostFragment; a null top fragment skips the
            // refresh.
            2 -> (owner as ArticlesHostFragment).topArticleFragment()?.refreshContent()
        }
    }
}
