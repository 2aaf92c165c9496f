/*
 * Binds the article layout, wires the vote and chat clicks, and starts three collectors on the
 * view lifecycle scope: the view model state, the feedback, and the article value that drives
 * show. The article lives in the fragment-scoped ArticleViewModel, so it is fetched only when the
 * model holds none yet. updateVoteUi and showVotes are called from the vote flow to show a sent or
 * failed vote.
 */
package app.article.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.obtarix.routemap.R
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource
import com.zoho.livechat.android.modules.knowledgebase.ui.viewmodels.ArticleViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import runtime.MultiCallback

/**
 * The knowledge-base article screen: the article named by the "article_id" argument, read from the
 * chat server, with helpful / not helpful votes and "chat with us". An article that cannot be read
 * closes the screen again (ArticleEventCollector). Opened over the chat with a card's meta as JSON
 * under the "data" argument too (InputCardView).
 */
open class ArticleFragment : Fragment() {
    /** Told what the visitor did on the screen; set by the opener after the commit. */
    @JvmField
    var callback: MultiCallback? = null

    /**
     * viewModels scopes the model to this fragment, so a loaded article survives configuration
     * changes and is not fetched again.
     */
    val articleViewModel: ArticleViewModel by viewModels()

    /** The job collecting the view model's events. */
    var job: Job? = null

    /** Set once a vote is sent; a failed vote clears it (MapsBannerViewHolder). */
    var voteInProgress = false

    /**
     * Null when the fragment has no arguments or no article_id entry.
     */
    val articleId: String? get() = arguments?.getString("article_id")

    /** The "was this helpful?" question, the row of vote buttons, and the thanks shown once a vote counted. */
    var feedbackForm: View? = null
    var feedbackOptions: View? = null
    lateinit var thanksFeedbackView: View

    /**
     * Each vote button is a pair: the plain icon that takes the click, and a selected icon shown
     * in its place once voted.
     */
    lateinit var likeIcon: View
    lateinit var likeIconSelected: View
    lateinit var dislikeIcon: View
    lateinit var dislikeIconSelected: View
    private lateinit var likeCount: TextView
    private lateinit var dislikeCount: TextView
    private lateinit var title: TextView
    private lateinit var content: WebView

    fun articleData(): SalesIQResource.Data? = articleViewModel.article.value

    fun salesIqActivity(): FragmentActivity? = activity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.kb_fragment_article, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = ViewCompat.requireViewById(view, R.id.kb_article_title)
        content = ViewCompat.requireViewById(view, R.id.kb_article_content)
        content.webViewClient = ArticleWebViewClient(this)
        content.webChromeClient = FallbackBaseFragment()
        feedbackForm = ViewCompat.requireViewById(view, R.id.kb_feedback_form)
        feedbackOptions = ViewCompat.requireViewById(view, R.id.kb_article_votes)
        thanksFeedbackView = ViewCompat.requireViewById(view, R.id.kb_feedback_thanks)
        likeIcon = ViewCompat.requireViewById(view, R.id.kb_like)
        likeIconSelected = ViewCompat.requireViewById(view, R.id.kb_like_selected)
        dislikeIcon = ViewCompat.requireViewById(view, R.id.kb_dislike)
        dislikeIconSelected = ViewCompat.requireViewById(view, R.id.kb_dislike_selected)
        likeCount = ViewCompat.requireViewById(view, R.id.kb_like_count)
        dislikeCount = ViewCompat.requireViewById(view, R.id.kb_dislike_count)
        // Kind 0 goes to the like icon and kind 1 to the dislike icon; only the plain icons get
        // listeners.
        likeIcon.setOnClickListener(VoteClickListener(this, 0))
        dislikeIcon.setOnClickListener(VoteClickListener(this, 1))
        ViewCompat.requireViewById<View>(view, R.id.kb_article_chat).setOnClickListener(ChatLaunchClickListener(this, 1))
        // Kept in job so the state collection can be cancelled on its own; all three collectors
        // stop when the view lifecycle ends.
        job = viewLifecycleOwner.lifecycleScope.launch { ArticleStateCollectCoroutine(this@ArticleFragment).invoke(this) }
        viewLifecycleOwner.lifecycleScope.launch { ArticleFeedbackCoroutine(this@ArticleFragment).invoke(this) }
        // Each new article value re-renders the title, the content and, unless a vote is pending,
        // the counts.
        viewLifecycleOwner.lifecycleScope.launch { articleViewModel.article.collect { show(it) } }
        // Loads only when the model is empty, so not after a rotation. A missing article_id emits
        // Failed instead, and no request is made.
        if (articleData() == null) {
            val id = articleId
            if (id != null) articleViewModel.load(id) else articleViewModel.eventFlow.value.tryEmit(ArticleViewModel.Event.Failed)
        }
    }

    private fun show(article: SalesIQResource.Data?) {
        title.text = article?.title
        // A null article or missing content leaves the web view showing what it had.
        article?.content?.let { content.loadDataWithBaseURL(null, it, "text/html", "UTF-8", null) }
        // While a vote is pending, the count that updateVoteUi set is kept rather than overwritten
        // by the article's stats.
        if (!voteInProgress) {
            likeCount.text = (article?.stats?.liked ?: 0).toString()
            dislikeCount.text = (article?.stats?.disliked ?: 0).toString()
        }
    }

    /** Shows a vote: the chosen icon checked, and [count] beside it. */
    fun updateVoteUi(icon: View, selected: View, disliked: Boolean, count: Int) {
        // GONE removes the plain icon from the layout and the checked one is shown; disliked picks
        // which count text changes.
        icon.visibility = View.GONE
        selected.visibility = View.VISIBLE
        (if (disliked) dislikeCount else likeCount).text = count.toString()
    }

    /** Shows the votes as the server counted them; after a failed vote both icons are unchecked again. */
    fun showVotes(article: SalesIQResource.Data?) {
        // Null means the vote failed: the pending flag clears and both buttons return to
        // unchecked.
        if (article == null) {
            voteInProgress = false
            likeIcon.visibility = View.VISIBLE
            dislikeIcon.visibility = View.VISIBLE
            likeIconSelected.visibility = View.GONE
            dislikeIconSelected.visibility = View.GONE
        }
        // A failed vote, where article is null, never starts the fade.
        if (article != null && feedbackForm?.visibility == View.VISIBLE) {
            // The question fades out and the thanks fade in where it was.
            feedbackForm!!.animate().alpha(0f).setListener(FadeAnimatorListener(this, 0))
            thanksFeedbackView.animate().alpha(1f).setListener(FadeAnimatorListener(this, 2))
        }
        // Falls back to the model's article, so after a failure the counts return to the last
        // loaded values, or 0 when none was loaded.
        val shown = article ?: articleData()
        likeCount.text = (shown?.stats?.liked ?: 0).toString()
        dislikeCount.text = (shown?.stats?.disliked ?: 0).toString()
    }
}
