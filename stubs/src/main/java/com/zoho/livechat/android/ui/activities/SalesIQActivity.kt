// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's main chat activity (not served): its conversations
// page, the project's list (app.article.ui.ConversationsFragment); without the SDK there are no
// SalesIQ views to pad for window insets.
package com.zoho.livechat.android.ui.activities

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat
import app.article.ui.ConversationsFragment

open class SalesIQActivity : AppCompatActivity() {
    /** Hosts the visitor's conversation list, which gets the intent's extras as arguments (a "chat_id" opens that chat). */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = View.generateViewId()
        setContentView(container)
        if (savedInstanceState == null) {
            val list = ConversationsFragment()
            list.arguments = intent.extras ?: Bundle()
            supportFragmentManager.beginTransaction().add(container.id, list).commitNow()
        }
    }

    /** The view shown when conversations are disabled. */
    lateinit var e: View

    /** Search text the knowledge base restores when the visitor comes back, and whether to restore it. */
    var n: String? = null
    var o: Boolean = false

    /** Switches the SDK's screen to its page [page]; without the SDK there are no pages. */
    fun m(page: Int) {
    }

    companion object {
        @JvmStatic
        fun g(activity: SalesIQActivity, insets: WindowInsetsCompat) {
        }
    }
}
