package app.article.ui

import androidx.fragment.app.Fragment

/**
 * The chat's consent form, added over the conversation with the chat id in its "chid" argument.
 */
class ConsentController : Fragment()
