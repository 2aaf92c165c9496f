package app.knowledgebase.ui

import androidx.fragment.app.Fragment

/**
 * The knowledge-base article list. Its header opens the chat (AboutClickListener's case 22); the
 * list itself comes with the knowledge-base screens.
 */
open class ArticleListFragment : Fragment()
