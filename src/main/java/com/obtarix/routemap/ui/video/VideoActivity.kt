package com.obtarix.routemap.ui.video

import androidx.appcompat.app.AppCompatActivity

/**
 * Preview and export screen of the route animation. Only what the animator and the screen's
 * callbacks use is here: the animator reports every drawn frame with its progress, and the
 * export step hands back its result.
 */
class VideoActivity : AppCompatActivity() {

    /** Share of the animation drawn so far, 0 to 1, as last reported by the animator. */
    var progress = 0f
        private set

    /** The last result handed back by the export step, null until there is one. */
    var exportResult: Pair<*, *>? = null
        private set

    /** Called after each camera frame; frames of a finished run report values near 1. */
    fun captureFrame(progress: Float) {
        this.progress = progress
    }

    fun handleResult(result: Pair<*, *>) {
        exportResult = result
    }
}
