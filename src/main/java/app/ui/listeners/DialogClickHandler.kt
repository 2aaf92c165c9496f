/*
 * Handles dialog button clicks by casting the untyped target according to kind. Kind 0 finishes a
 * pending app update on MainActivity, 1 rebuilds a ScreenController's sheet, 2 closes a
 * VideoActivity, 3 passes the dialog and button index on to UTSUtil, and any other kind records
 * chat consent. A target of the wrong type for its kind throws ClassCastException.
 */
package app.ui.listeners

import android.app.Activity
import com.obtarix.routemap.ui.main.MainActivity
import com.obtarix.routemap.ui.video.VideoActivity
import com.zoho.salesiqembed.android.tracking.UTSUtil
import app.chat.ChatFlags
import app.article.ui.ConsentController
import app.screen.ScreenController

class DialogClickHandler(
    private val target: Any,
    private val kind: Int,
) : android.content.DialogInterface.OnClickListener {
    override fun onClick(dialog: android.content.DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                (target as MainActivity).appUpdateManager!!.completeUpdate()
                // The install-state listener is unregistered after completeUpdate. Both calls
                // throw if appUpdateManager is null.
                target.appUpdateManager!!.unregisterListener(target.installStateListener)
            }
            1 -> {
                val target = target as ScreenController
                val rootView = target.buildView(dismissOnClick = false)
                // A null dialog skips the content swap. The saved sheet state, if there is one, is
                // reapplied afterwards.
                target.dialog?.setContentView(rootView)
                target.sheetState?.let(target::applyState)
            }
            2 -> {
                (target as VideoActivity).close()
            }
            3 -> {
                UTSUtil.d(target as Activity, dialog, which)
            }
            else -> {
                val target = target as ConsentController
                // The consent flag is written with apply, which persists asynchronously, before
                // applyConsent(0) runs.
                ChatFlags.getPreferences().edit().putBoolean("chat_gdpr_consent", true).apply()
                target.applyConsent(0)
            }
        }
    }
}
