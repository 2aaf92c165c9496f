// Stand-in for Zoho SalesIQ (Mobilisten) ArticlesActivity (SDK not served): the knowledge-base article screen.
package com.zoho.livechat.android.ui.activities

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.knowledgebase.ui.ArticlesHostFragment

class ArticlesActivity : AppCompatActivity() {
    /**
     * Hosts the project's knowledge base (app.knowledgebase.ui.ArticlesHostFragment), which gets the
     * intent's extras as arguments: an "article_id" opens that article over the list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = View.generateViewId()
        setContentView(container)
        if (savedInstanceState == null) {
            val host = ArticlesHostFragment()
            host.arguments = intent.extras ?: Bundle()
            supportFragmentManager.beginTransaction().add(container.id, host, ArticlesHostFragment::class.java.name).commitNow()
        }
    }

    /** Back first closes what the knowledge base stacked over its list. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val host = supportFragmentManager.findFragmentByTag(ArticlesHostFragment::class.java.name) as? ArticlesHostFragment
        if (host == null || !host.canHandleBack()) super.onBackPressed()
    }
}
