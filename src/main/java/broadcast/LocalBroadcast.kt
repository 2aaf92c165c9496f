/*
 * Forwards to LocalBroadcastManager.getInstance, which returns one manager for the whole process,
 * so every caller shares the same in-process bus.
 */
package broadcast

import android.content.Context
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/** The app's in-process broadcasts (e.g. "receivelivechat"), sent through LocalBroadcastManager. */
object LocalBroadcast {
    @JvmStatic
    fun getInstance(context: Context): LocalBroadcastManager = LocalBroadcastManager.getInstance(context)
}
