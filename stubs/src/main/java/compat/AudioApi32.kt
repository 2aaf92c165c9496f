// Stand-in for media3's AudioAttributes.Api32 (package-private there): the API 32 settings of
// platform audio attributes.
package compat

import android.media.AudioAttributes
import androidx.annotation.RequiresApi

object AudioApi32 {
    /** Lets the platform decide whether to spatialize (media3's default behaviour). */
    @RequiresApi(32)
    fun configure(builder: AudioAttributes.Builder) {
        // Fixed to auto here; media3 passes in the behaviour set on its AudioAttributes, which
        // only defaults to auto.
        builder.setSpatializationBehavior(AudioAttributes.SPATIALIZATION_BEHAVIOR_AUTO)
    }
}
