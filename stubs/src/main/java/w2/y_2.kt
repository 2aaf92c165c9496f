// Stand-in for an obfuscated media3 (ExoPlayer) internal class (package w2, not served): only the
// field a, the player it belongs to.
package w2

class y_2(@JvmField val a: androidx.media3.exoplayer.ExoPlayer)
