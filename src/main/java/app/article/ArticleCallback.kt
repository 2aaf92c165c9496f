/*
 * Gives ArticleApi's (code, message) failure callback the shape of the knowledge-base
 * OpenResourceListener, forwarding both values unchanged.
 */
package app.article

import com.zoho.livechat.android.modules.knowledgebase.ui.listeners.OpenResourceListener

/**
 * Failure side of an article request. Kind 2 (a tap on a shared article): the code and message
 * go to [listener] as they came.
 */
class ArticleCallback(private val listener: OpenResourceListener, private val kind: Int) : (Int, String?) -> Unit {
    override fun invoke(code: Int, message: String?) {
        listener.onFailure(code, message)
    }
}
