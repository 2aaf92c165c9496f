// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's chat screen (not served): only its type is
// used, to tell chat activities apart, and its toolbar.
package com.zoho.livechat.android.ui.activities

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

open class ChatActivity : AppCompatActivity() {
    /** The screen's toolbar; null until the screen sets one. */
    var d: Toolbar? = null
}
