// Stand-in for an obfuscated coroutine of the Zoho SalesIQ (Mobilisten) SDK (not served): the knowledge-base list's server search of one query.
package com.zoho.livechat.android.modules.knowledgebase.ui.viewmodels

import kotlinx.coroutines.CoroutineScope

class j_2(private val model: ArticlesViewModel, private val query: String) {
    suspend fun invoke(scope: CoroutineScope) {
        model.searchOnServer(query)
    }
}
