// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's knowledge-base resource (not served): the base of list entries, and an article's data.
package com.zoho.livechat.android.modules.knowledgebase.domain.entities

open class SalesIQResource {
    /** A published resource (an article): its id and reading stats. */
    open class Data(val id: String?, val stats: Stats?) : SalesIQResource() {
        /** The article's title, category, HTML content (only when read alone) and language, as the chat server sent them. */
        var title: String? = null
        var categoryId: String? = null
        var categoryName: String? = null
        var content: String? = null
        var language: Language? = null
    }

    /** How often a resource was read. */
    class Stats(val viewed: Int) {
        /** How many visitors voted the article helpful / not helpful. */
        var liked: Int? = null
        var disliked: Int? = null
    }

    /** The language an article is written in. */
    class Language(val code: String?)
}
