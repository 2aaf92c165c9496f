// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's obfuscated voice-note position listener (not served): appends recorded samples to the recorder's WAV file.
package com.zoho.livechat.android.utils

import android.media.AudioRecord
import android.util.Log
import java.io.IOException

/** At each notification period reads one buffer from [recorder]'s AudioRecord and appends it to its file. */
class M_2(private val recorder: Q_2) : AudioRecord.OnRecordPositionUpdateListener {
    override fun onPeriodicNotification(record: AudioRecord) {
        val buffer = recorder.q ?: return
        val read = record.read(buffer, 0, buffer.size)
        if (read <= 0) return
        try {
            recorder.k.write(buffer, 0, read)
            recorder.r += read
        } catch (ex: IOException) {
            Log.e(Q_2::class.java.name, "Error occured in updateListener, recording is aborted")
        }
    }

    override fun onMarkerReached(record: AudioRecord) {
    }
}
