// Stand-in for the obfuscated media3-ui class y3.l (PlayerControlView's TrackInformation, private in the served media3-ui): one selectable track, its group, index in the group and shown name.
package y3

import androidx.media3.common.Tracks

class l(@JvmField val a: Tracks.Group, @JvmField val b: Int, @JvmField val c: String)
