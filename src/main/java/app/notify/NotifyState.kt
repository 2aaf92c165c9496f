/*
 * Creates the app's default push channel at chat start-up, using the application InitHelper
 * resolves.
 */
package app.notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.obtarix.routemap.R
import livechat.init.InitHelper

/** Chat notifications' set-up at the chat's start-up. */
object NotifyState {
    /**
     * Creates the channel chat notifications post to (the app's push channel, see
     * DepartmentViewHolder), so the user can manage it before the first chat message arrives.
     */
    @JvmStatic
    fun initialize() {
        // With no application there is no context for the system service, so set-up is skipped
        // instead of failing.
        val application = InitHelper.resolveApplication() ?: return
        val manager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Same id, name and importance as DepartmentViewHolder.manager, so whichever runs first
        // creates the channel.
        manager.createNotificationChannel(
            NotificationChannel(
                application.getString(R.string.default_notification_channel_id), "FCM",
                NotificationManager.IMPORTANCE_DEFAULT
            )
        )
    }
}
