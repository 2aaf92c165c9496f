// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's chat screen (not served): a toolbar (the action bar, with the
// chat screen's menu) over the project's chat screen (app.chat.ui.ChatFragment), which gets the intent's extras as arguments.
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

    /** A view laid over the chat while a full-screen part (the image viewer) shows; none here. */
    var overlayView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The chat is drawn in its dark colours: its texts, forms and dialogs take the theme's dark variant.
        delegate.localNightMode = androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
        super.onCreate(savedInstanceState)
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        val toolbar = Toolbar(this)
        d = toolbar
        root.addView(toolbar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val container = FrameLayout(this)
        container.id = View.generateViewId()
        // The chat's id for this container: the image viewer is added to it over the chat.
        container.id = com.obtarix.routemap.R.id.chat_image_viewer_container
        root.addView(container, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(root)
        // The toolbar is the screen's action bar: the chat screen's title and menu (end chat) show on it.
        setSupportActionBar(toolbar)
        if (savedInstanceState == null) {
            val fragment = ChatFragment()
            fragment.arguments = intent.extras ?: Bundle()
            supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()
        }
    }

    /**
     * Results of what the chat screen started from this activity: the file picker (request 0, from
     * AttachmentPickerAction) goes to the screen's file-pick handling, the others (the settings
     * screen of the permission dialog, 301/302) to the screen's onActivityResult.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val screen = supportFragmentManager.fragments.firstOrNull { it is ChatFragment } as ChatFragment? ?: return
        if (requestCode == 0) {
            screen.onFilePicked(androidx.activity.result.ActivityResult(resultCode, data))
        } else {
            @Suppress("DEPRECATION")
            screen.onActivityResult(requestCode, resultCode, data)
        }
    }
}
