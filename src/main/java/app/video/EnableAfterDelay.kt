/*
 * Waits two seconds, then marks the activity's delay as elapsed; cancelling during the delay
 * leaves the flag unset.
 */
package app.video

import com.obtarix.routemap.ui.video.VideoActivity
import kotlinx.coroutines.delay

suspend fun enableAfterDelay(activity: VideoActivity) {
    delay(2000L)
    activity.delayElapsed = true
}
