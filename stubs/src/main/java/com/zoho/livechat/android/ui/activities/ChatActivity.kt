// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's chat screen (not served): a toolbar over the
// project's chat screen (app.chat.ui.ChatFragment), which gets the intent's extras as arguments.
package com.zoho.livechat.android.ui.activities

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.chat.ui.ChatFragment

open class ChatActivity : AppCompatActivity() {
    /** The screen's toolbar; null until the screen sets one. */
    var d: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        val toolbar = Toolbar(this)
        d = toolbar
        root.addView(toolbar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val container = FrameLayout(this)
        container.id = View.generateViewId()
        root.addView(container, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)
        if (savedInstanceState == null) {
            val fragment = ChatFragment()
            fragment.arguments = intent.extras ?: Bundle()
            supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()
        }
    }
}
