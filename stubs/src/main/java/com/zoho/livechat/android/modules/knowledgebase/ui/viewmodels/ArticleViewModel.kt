// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's ArticleViewModel (not served): one knowledge-base article and the visitor's vote, through app.article.ArticleApi and the chat server.
package com.zoho.livechat.android.modules.knowledgebase.ui.viewmodels

import androidx.lifecycle.ViewModel
import app.article.ArticleApi
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import vote.VoteType

class ArticleViewModel : ViewModel() {
    /** What the screen is told: Done (nothing more to wait for), Loaded, Failed (the article could not be read: leave). */
    enum class Event { Done, Loaded, Failed }

    /** The article as last read or voted on; null until read. */
    val article = MutableStateFlow<SalesIQResource.Data?>(null)

    val eventFlow = lazy { MutableSharedFlow<Event>(replay = 1) }

    /** Answers to votes: the article with its new counts, or null when the vote failed. */
    val feedbackFlow = lazy { MutableSharedFlow<SalesIQResource.Data?>(extraBufferCapacity = 4) }

    /** Reads article [id]; an unknown article or no answer ends in Failed. */
    fun load(id: String) {
        ArticleApi.loadArticle(id, {
            article.value = ArticlesParser.article(it)
            eventFlow.value.tryEmit(Event.Loaded)
        }, { _, _ -> eventFlow.value.tryEmit(Event.Failed) })
    }

    /** Sends the visitor's vote on article [id] written in [language]. */
    fun submitVote(id: String, language: String?, type: VoteType) {
        ArticleApi.vote(id, type.value, language, {
            val voted = ArticlesParser.article(it)
            // The vote answer carries no content: keep what was read.
            voted.content = article.value?.content
            article.value = voted
            feedbackFlow.value.tryEmit(voted)
        }, { _, _ -> feedbackFlow.value.tryEmit(null) })
    }
}
