/*
 * Handles a result for VideoActivity. Kind 0 finishes the activity only when the Int result equals
 * 1. Any other kind casts the argument to Exception and always finishes.
 */
package app.video

import com.obtarix.routemap.ui.video.VideoActivity

class VideoActivityResultCallback(val activity: VideoActivity, val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val integerValue = arg as Int

                if (integerValue == 1) {
                    activity.finish()
                }
            }
            else -> {
                val exception = arg as Exception
                activity.finish()
            }
        }
    }
}
