// Stand-in for an obfuscated media3 (ExoPlayer) internal class (package p4, not served): only the
// field c, which holds a w2.y_2.
package p4

class m(@JvmField val c: Any?)
