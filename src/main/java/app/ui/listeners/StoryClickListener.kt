/*
 * One listener class serves several story controls, mode picking the action: 0 closes the
 * activity, 1 steps back, 2 toggles play and pause, any other value advances.
 */
package app.ui.listeners

import android.view.View
import com.obtarix.routemap.ui.main.StoriesActivity

class StoryClickListener(private val activity: StoriesActivity, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> { activity.finish() }
            // Going back cancels the timer and clears the current bar before the index drops; at
            // index 0 nothing happens.
            1 -> { if (activity.currentIndex > 0) { activity.progressTimer?.cancel(); activity.progressBars[activity.currentIndex].progress = 0; activity.currentIndex--; activity.showCurrentStory() } }
            // Resuming restarts the timer with the full video duration.
            2 -> { if (activity.videoPlayer.isPlaying) { activity.videoPlayer.pause(); activity.progressTimer?.cancel() } else { activity.videoPlayer.start(); activity.startProgressTimer(activity.videoPlayer.duration) } }
            else -> { activity.showNextStory() }
        }
    }
}
