/*
 * Counts down one story and fills its progress bar on a 0 to 1000 scale, only while the video
 * plays.
 */
package app.ui.listeners

import android.os.CountDownTimer
import com.obtarix.routemap.ui.main.StoriesActivity

class StoryProgressTimer(val durationMs: Long, val activity: StoriesActivity, onTickLong: Long) : CountDownTimer(durationMs, onTickLong) {
    var lastProgress = 0
    override fun onTick(ms: Long) {
        if (activity.videoPlayer.isPlaying) {
            // E.g. durationMs 5000 with 2000 left gives 3000 / 5000 * 1000 = 600.
            val progress = (((durationMs - ms).toFloat() / durationMs) * 1000).toInt()
            // Only rising values are written, so ticks never move the bar back.
            if (progress > lastProgress) { activity.progressBars[activity.currentIndex].progress = progress; lastProgress = progress }
        }
    }
    override fun onFinish() { activity.progressBars[activity.currentIndex].progress = 1000 }
}
