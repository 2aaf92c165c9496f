package app.ui.listeners

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.onesignal.OneSignal
import com.obtarix.routemap.ui.main.MainActivity
import kotlinx.coroutines.delay

class NotificationStatusTask(private val activity: MainActivity) {
    suspend fun run() = with(activity) {
        // Waits 1.5 seconds before asking for the notification permission, then 15 more seconds before checking, so the
        // check sees the settings after that call.
        delay(1500)
        OneSignal.Notifications.requestPermission(false)
        delay(15000)
        // API 33 and above reads the platform NotificationManager directly; older versions go
        // through NotificationManagerCompat.
        val enabled: Boolean = if (Build.VERSION.SDK_INT >= 33) {
            (applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).areNotificationsEnabled()
        } else {
            NotificationManagerCompat.from(applicationContext).areNotificationsEnabled()
        }
        // Exactly one of the two events is logged per run.
        if (enabled) {
            analyticsManager.logEvent("notification_enabled")
        } else {
            analyticsManager.logEvent("notification_disabled")
        }
    }
}
