// Stand-in for ZXing's BitMatrix (ZXing is not served): a grid of set and unset modules.
package matrix

class BitGrid(val width: Int, val height: Int) {
    /**
     * No size check: ZXing's BitMatrix rejects a width or height under 1, while here 0 gives an
     * empty grid and a negative size fails on the array.
     */
    private val bits = BooleanArray(width * height)

    fun set(x: Int, y: Int) {
        bits[y * width + x] = true
    }

    fun get(x: Int, y: Int): Boolean = bits[y * width + x]
}
