// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's obfuscated voice-note player (not served): plays one clip at a time with Android's MediaPlayer.
package com.zoho.livechat.android.utils

import android.media.MediaPlayer
import android.net.Uri
import app.chat.ui2.ProgressUpdater
import app.lifecycle.ActivityTracker

/**
 * Stops the clip that plays (keeping its position in e_2), then, unless [position] is -1, plays
 * [uri] from [position] ms as clip [mediaId] of message [messageId] (recorded in d_2).
 */
class b_2(private val mediaId: String?, private val position: Int, private val uri: Uri?, private val messageId: String?) : Thread() {
    override fun run() {
        val context = ActivityTracker.currentActivity?.applicationContext ?: return
        synchronized(lock) {
            player?.let { current ->
                d_2.a?.let { e_2.b[it] = current.currentPosition }
                current.release()
            }
            player = null
            d_2.b()
            if (position < 0 || uri == null || mediaId == null) return
            val mp = MediaPlayer.create(context, uri) ?: return
            // Without a looper on this thread, MediaPlayer reports completion on the main thread.
            mp.setOnCompletionListener { done ->
                synchronized(lock) {
                    done.release()
                    if (player === done) {
                        player = null
                        d_2.b()
                    }
                }
                e_2.b[mediaId] = 0
                (e_2.a[mediaId] as? ProgressUpdater)?.updateProgress(0, true)
            }
            mp.seekTo(position)
            mp.start()
            player = mp
            d_2.a = mediaId
            d_2.g = messageId
        }
    }

    companion object {
        private val lock = Any()
        private var player: MediaPlayer? = null
    }
}
