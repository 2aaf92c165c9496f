/*
 * Lists knowledge-base categories or articles and opens what is tapped by stacking fragments in
 * articles_container. onViewCreated builds the ResourcesAdapter and wires the tab buttons, the
 * search box and the chat header. It then starts collectors that copy the view model's category
 * and article lists into the adapter, plus three lifecycle coroutines that drive the loading and
 * done flags. Every change ends in refreshContent, which redraws the rows and chooses between the
 * list and the empty text from those flags. Searches run one at a time through search, and
 * onResume re-reads whenever the list comes back to the front.
 */
package app.knowledgebase.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.article.ui.ArticleFragment
import app.article.ui.LocaleAwareFragment
import app.ui.clicks.AboutClickListener
import com.obtarix.routemap.R
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource
import com.zoho.livechat.android.modules.knowledgebase.ui.viewmodels.ArticlesViewModel
import com.zoho.livechat.android.ui.activities.SalesIQActivity
import items.CategoryItem
import items.ResourceItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The knowledge-base article list. The root list (no "category_id" argument) has a category tab and
 * an article tab; a category opens as another list on top. Searching lists the matching articles;
 * a tapped article opens over the list. An "article_id" argument opens that article at once. Its
 * header opens the chat (AboutClickListener's case 22).
 */
open class ArticleListFragment : LocaleAwareFragment(), DataSource {
    /**
     * viewModels() scopes the model to this fragment, so each stacked category list has its own
     * flows, and the model outlives a configuration change.
     */
    private val model: ArticlesViewModel by viewModels()

    /**
     * Assigned in onViewCreated; refreshContent checks isInitialized because it can be reached
     * before that.
     */
    internal lateinit var resourcesAdapter: ResourcesAdapter
    lateinit var subCategoryTabButton: View
    lateinit var articleTabButton: View
    private lateinit var emptyView: TextView
    private lateinit var progress: View

    /** Tints of the checked and the unchecked tab. */
    val selectedColor: Lazy<Any?> = lazy { ColorStateList.valueOf(Color.argb(96, 0, 120, 215)) }
    /**
     * Color.argb takes alpha first: 38 of 255 leaves the unchecked tint about 15% opaque, against
     * about 38% (96) for the checked one.
     */
    val unselectedColor: Lazy<Any?> = lazy { ColorStateList.valueOf(Color.argb(38, 128, 128, 128)) }

    /** The category this list shows; null for the root list. */
    private val categoryId: String? get() = arguments?.getString("category_id")

    /** The running search pass (SearchQueryDebouncer), and the collectors a search starts. */
    var searchJob: Job? = null
    var observerJob: Job? = null
    var articlesJob: Job? = null
    var syncStateJob: Job? = null

    /** The query last searched ("" once the box was cleared); null before any. */
    var searchQuery: String? = null

    /** Shorter queries (other than a cleared box) are not searched. */
    val minSearchLength = 2

    /** The list stands alone in the knowledge base's screen, not embedded in another. */
    val isEmbedded = false

    /** The topic whose listed articles the search is kept in line with: the category shown (none for the root list). */
    val topicId: String? get() = categoryId

    /**
     * Lets onResume skip the first resume, which follows onViewCreated's own load, and re-read on
     * every later one.
     */
    private var resumedBefore = false

    /** Whether the last articles / categories read was answered, and whether it ended (with or without data). */
    var synced = false
    var articlesLoaded = false
    var articlesSynced = false
    /**
     * refreshContent reads gotDataDone on the category tab and articlesLoaded on the article tab
     * to decide whether an empty list is final.
     */
    var gotDataDone = false

    /**
     * Both null and "" count as not searching, so clearing the box ends a search.
     */
    override val isSearching: Boolean get() = !searchQuery.isNullOrEmpty()
    override var ignoreNextQuery = false

    override fun articlesViewModel(): ArticlesViewModel = model

    fun viewModel(): ArticlesViewModel = model

    /**
     * The safe cast yields null rather than throwing when the host is some other activity.
     */
    override fun salesIQActivity(): SalesIQActivity? = activity as? SalesIQActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.kb_fragment_article_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before the collectors below start, because each of them writes
        // into it.
        resourcesAdapter = ResourcesAdapter(ResourceSelectHandler(this))
        ViewCompat.requireViewById<RecyclerView>(view, R.id.kb_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = resourcesAdapter
        }
        emptyView = ViewCompat.requireViewById(view, R.id.kb_empty)
        progress = ViewCompat.requireViewById(view, R.id.kb_progress)
        subCategoryTabButton = ViewCompat.requireViewById(view, R.id.subCategoryButton)
        articleTabButton = ViewCompat.requireViewById(view, R.id.articlesButton)
        val tabs = TabToggleListener(this)
        subCategoryTabButton.setOnClickListener { tabs.onTabToggled(R.id.subCategoryButton, true) }
        articleTabButton.setOnClickListener { tabs.onTabToggled(R.id.articlesButton, true) }
        // A category's list shows only its articles: no tabs.
        ViewCompat.requireViewById<View>(view, R.id.kb_tabs).visibility = if (categoryId == null) View.VISIBLE else View.GONE
        // Checks the starting tab the way a tap would: categories on the root list, articles
        // inside a category.
        tabs.onTabToggled(if (categoryId == null) R.id.subCategoryButton else R.id.articlesButton, true)
        ViewCompat.requireViewById<View>(view, R.id.kb_chat).setOnClickListener(AboutClickListener(this, 22))
        ViewCompat.requireViewById<EditText>(view, R.id.kb_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every edit starts a new search pass; search cancels the pass before it.
            override fun afterTextChanged(s: Editable?) = search(s?.toString())
        })
        // Tied to the view's lifecycle, so these collectors stop when the view is destroyed and
        // start again with a new one; each new list replaces the adapter's copy and refreshes.
        viewLifecycleOwner.lifecycleScope.launch {
            model.categories.collect { resourcesAdapter.categories = it; refreshContent() }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            model.articles.collect { resourcesAdapter.articles = it; refreshContent() }
        }
        // Each of the three coroutines gets the fragment itself, so it can call updateLoading and
        // refreshContent.
        viewLifecycleOwner.lifecycleScope.launch { LifecycleLoadingCoroutine(this@ArticleListFragment)() }
        viewLifecycleOwner.lifecycleScope.launch { LifecycleDataSyncCoroutine(this@ArticleListFragment)() }
        viewLifecycleOwner.lifecycleScope.launch { LifecycleGotDataCoroutine(this@ArticleListFragment)() }
        // Only on first creation: after recreation the view model still holds its category and
        // data, and the fragment manager restores an article opened before, so it is not added
        // twice.
        if (savedInstanceState == null) {
            model.categoryId = categoryId
            model.load(categoryId)
            arguments?.getString("article_id")?.let { openArticle(it) }
        }
    }

    /** Searches once typing has settled (SearchQueryDebouncer); a cleared box lists the articles again. */
    private fun search(text: String?) {
        // Only the latest keystroke's pass finishes; typing "ab" quickly cancels the pass started
        // for "a".
        searchJob?.cancel()
        searchJob = viewLifecycleOwner.lifecycleScope.launch {
            // isSearching is read before and after the debouncer, so the unfiltered read happens
            // only on the change from searching to a cleared box.
            val wasSearching = isSearching
            SearchQueryDebouncer(text, this@ArticleListFragment).run()
            if (wasSearching && !isSearching) model.search(categoryId, null)
        }
    }

    /** The server searches here, not the articles already listed. */
    fun isLocalSearch(): Boolean = false

    /** Shows [results] (a local search's articles) in the list. */
    fun showResults(results: List<*>) {
        // filterIsInstance keeps only SalesIQResource.Data entries, so a mixed list shows just its
        // articles.
        resourcesAdapter.articles = results.filterIsInstance<SalesIQResource.Data>()
        refreshContent()
    }

    /** Back to the list's own articles after a local search ([parts]: which views, all here). */
    fun resetViews(parts: Int) {
        // Puts back the flow's current article list.
        resourcesAdapter.articles = model.articles.value
        refreshContent()
    }

    fun updateEmptyState() = refreshContent()

    /** Shows the list, or the empty text when the checked tab (or the search) has nothing. */
    fun refreshContent() {
        if (!::resourcesAdapter.isInitialized) return
        // The full redraw comes first so itemCount below reflects the newest lists.
        resourcesAdapter.refresh(true)
        // Empty only once the shown kind's read ended: categories on the category tab, articles otherwise.
        val ended = if (resourcesAdapter.showsCategories()) gotDataDone else articlesLoaded
        // Example: category tab with 0 categories while gotDataDone is false shows no empty text;
        // once it turns true the empty text appears.
        val empty = resourcesAdapter.itemCount == 0 && ended
        emptyView.visibility = if (empty) View.VISIBLE else View.GONE
        // A read error replaces the stock empty text only while the list is empty.
        if (empty && model.error.value != null) emptyView.text = model.error.value
        else emptyView.setText(R.string.kb_empty)
    }

    fun updateLoading(loading: Boolean) {
        // Hiding the progress can change the empty state, hence the refresh.
        progress.visibility = if (loading) View.VISIBLE else View.GONE
        refreshContent()
    }

    /** Called by TabToggleListener after a tab was checked. */
    fun updateTabState() {
        refreshContent()
    }

    /** Back on the list (the host resumes it when what was stacked above closes): read the articles again, so the counts of one just read are current. */
    override fun onResume() {
        super.onResume()
        // Re-reads with the last non-empty query, or with none after the box was cleared:
        // searchQuery "map" searches "map" again, while "" becomes null.
        if (resumedBefore) model.search(categoryId, searchQuery?.takeIf { it.isNotEmpty() })
        resumedBefore = true
    }

    /**
     * Returning false leaves back presses to the caller.
     */
    override fun canHandleBack(): Boolean = false

    override fun openResource(resource: SalesIQResource) {
        // Only CategoryItem and ResourceItem carry an id here; any other resource returns without
        // opening anything.
        val id = (resource as? CategoryItem)?.id ?: (resource as? ResourceItem)?.id ?: return
        // With a "category_id" argument the new list hides its tabs and starts on the article tab.
        val list = ArticleListFragment().apply { arguments = Bundle().apply { putString("category_id", id) } }
        // add keeps this list's view under the new one, and addToBackStack lets back remove the
        // new list.
        parentFragmentManager.beginTransaction()
            .add(R.id.articles_container, list, list::class.java.name)
            .addToBackStack(null)
            .commit()
    }

    override fun openArticle(id: String?) {
        // A null id opens nothing.
        if (id == null) return
        val article = ArticleFragment().apply { arguments = Bundle().apply { putString("article_id", id) } }
        parentFragmentManager.beginTransaction()
            .add(R.id.articles_container, article, ArticleFragment::class.java.name)
            .addToBackStack(null)
            .commit()
    }
}
