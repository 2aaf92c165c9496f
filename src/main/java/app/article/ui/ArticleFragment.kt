package app.article.ui

import androidx.fragment.app.Fragment
import runtime.MultiCallback

/**
 * The knowledge-base article screen, opened over the chat with a card's meta as JSON under the
 * "data" argument. The article view itself comes with the knowledge-base screens.
 */
open class ArticleFragment : Fragment() {
    /** Told what the visitor did on the screen; set by the opener after the commit. */
    @JvmField
    var callback: MultiCallback? = null
}
