// Stand-in for the obfuscated media3-ui class y3.e_2 (PlayerControlView's audio/text track list adapter, private in the served media3-ui): its kind (0 audio, else text) and the control view it belongs to.
package y3

class e_2(@JvmField val e: n_2, @JvmField val f: Int, @JvmField val g: n_2)
