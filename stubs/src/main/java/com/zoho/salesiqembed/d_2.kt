// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's obfuscated "show the fetched article" step (not served): it opens the stand-in article screen.
package com.zoho.salesiqembed

import com.zoho.livechat.android.modules.knowledgebase.ui.listeners.OpenResourceListener

class d_2(private val resourceId: String?, private val listener: OpenResourceListener) : (String) -> Unit {
    /**
     * The article was fetched: the knowledge base screen (ArticlesActivity) opens on it from the
     * screen in front and the listener hears it opened; with no screen in front nothing can open
     * (the SDK's "not initialized" failure).
     */
    override fun invoke(article: String) {
        val activity = app.lifecycle.ActivityTracker.currentActivity
            ?: return listener.onFailure(500, "Mobilisten not initialized")
        activity.startActivity(
            android.content.Intent(activity, com.zoho.livechat.android.ui.activities.ArticlesActivity::class.java)
                .putExtra("article_id", resourceId)
        )
        listener.onSuccess()
    }
}
