// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's main chat activity (not served): without the
// SDK there are no SalesIQ views to pad for window insets.
package com.zoho.livechat.android.ui.activities

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat

open class SalesIQActivity : AppCompatActivity() {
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
