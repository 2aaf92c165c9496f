package actions

import android.media.MediaPlayer
import com.obtarix.routemap.ui.intro.IntroActivity
import kotlin.jvm.internal.x_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Runs the position check on the main thread every 100 ms until the activity flag is set.
suspend fun IntroSoundLoop(
    player: MediaPlayer,
    mContext: IntroActivity,
    positionRef: x_2
) {
    // The flag is read before each pass, so once it is set no further check runs; if it never
    // changes, the loop never ends.
    while (!mContext.consentChecked) {

        // The check runs on the main thread, while the 100 ms wait between passes stays on the
        // caller's dispatcher.
        withContext(Dispatchers.Main) {
            IntroVideoPositionCoroutine(player, mContext, positionRef)
        }

        delay(100)
    }
}
