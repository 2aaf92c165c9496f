/*
 * Hosts a stack of article lists in a child fragment manager. On first creation it adds an
 * ArticleListFragment carrying this fragment's arguments as the root, and puts it on the back
 * stack so the count starts at one. Back presses pop child entries only while more than one
 * remains. Menu presses and long presses go to the topmost ArticleListFragment.
 */
package app.knowledgebase.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.article.ui.LocaleAwareFragment
import app.navigation.BackStackChangeListener
import com.obtarix.routemap.R

class ArticlesHostFragment : LocaleAwareFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.salesiq_fragment_articles, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skipped on recreation: the child manager restores its own fragments, and adding again
        // would stack a second root.
        if (savedInstanceState == null) {
            val root = ArticleListFragment().apply { arguments = this@ArticlesHostFragment.arguments }
            childFragmentManager.beginTransaction()
                .add(R.id.articles_container, root, root::class.java.name)
                .addToBackStack(null)
                .commit()
        }
        childFragmentManager.addOnBackStackChangedListener(BackStackChangeListener(this, 2))
    }

    override fun canHandleBack(): Boolean {
        if (childFragmentManager.backStackEntryCount > 1) {
            val back = childFragmentManager.popBackStackImmediate()
            // Only the root list is left: resume it again.
            if (childFragmentManager.backStackEntryCount == 1) {
                topArticleFragment()?.onResume()
            }
            return back
        }
        // Only the root is left, so false passes the back press on to the caller.
        return false
    }

    override fun onOptionsItemPressed(item: MenuItem) {
        topArticleFragment()?.onOptionsItemPressed(item)
    }

    override fun onOptionsItemLongPressed(item: MenuItem) {
        topArticleFragment()?.onOptionsItemLongPressed(item)
    }

    fun topArticleFragment(): ArticleListFragment? {
        // Null when no ArticleListFragment has been added yet.
        return childFragmentManager.fragments.lastOrNull { it is ArticleListFragment } as? ArticleListFragment
    }
}
