/*
 * Drives the activity from a seek bar in one of two modes. Mode 0 sets the animation duration in
 * whole seconds and raises a warning past 40. Any other mode forwards the progress to updateSpeed.
 * In both modes, releasing the thumb calls onSeekFinished.
 */
package app.video

import android.widget.SeekBar
import com.obtarix.routemap.ui.video.VideoActivity

class VideoSeekBarListener(
    private val activity: VideoActivity,
    private val mode: Int,
) : SeekBar.OnSeekBarChangeListener {
    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) = activity.onSeekFinished()

    /**
     * fromUser is not checked, so programmatic progress changes apply the same effects as drags.
     */
    override fun onProgressChanged(
        seekBar: SeekBar,
        progress: Int,
        fromUser: Boolean,
    ) {
        activity.run {
            when (mode) {
                0 -> {
                    binding.distanceText.text = "$progress sec"
                    // Progress is seconds and the animator takes milliseconds: 30 becomes 30000.
                    animator.setDuration(progress * 1000)
                    durationSeconds = progress
                    if (progress > 40) {
                        val flow = showDurationWarning
                        // The warning flag is written only while false, so it turns on once past
                        // 40 seconds and is never cleared here.
                        if (!flow.value) flow.value = true
                    }
                }

                else -> updateSpeed(progress)
            }
        }
    }

    private fun onBarIdle(bar: SeekBar) {
        // no-op
    }

    private fun onBarReleased(bar: SeekBar) {}
}
