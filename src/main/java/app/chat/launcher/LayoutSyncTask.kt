/*
 * Moves every other launcher frame to the x and y in params, so all bubbles follow the source.
 * Frames that are null or that match source's frame are skipped.
 */
package app.chat.launcher

import android.view.WindowManager

suspend fun syncLayouts(
    source: LauncherViews,
    params: WindowManager.LayoutParams
) {
    // Iterate over a snapshot of the entries
    LauncherManager.launchers.entries.toList().forEach { (_, chatBubble) ->
        if (chatBubble.frame != null && chatBubble.frame != source.frame) {
            val fl = chatBubble.frame!!
            val lp = fl.layoutParams as? WindowManager.LayoutParams
            if (lp != null) {
                lp.x = params.x
            }
            if (lp != null) {
                lp.y = params.y
            }
            LauncherManager.updateLayout(chatBubble.frame!!, lp)
        }
    }
}
