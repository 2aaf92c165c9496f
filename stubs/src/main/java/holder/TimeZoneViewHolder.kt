// Stand-in for media3's SeiReader (its caption track outputs are private there).
package holder

import androidx.media3.extractor.TrackOutput

abstract class TimeZoneViewHolder {
    abstract val outputs: Array<TrackOutput>
}
