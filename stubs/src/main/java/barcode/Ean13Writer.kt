// Stand-in for ZXing's EAN13Writer (ZXing is not served): encodes 12 or 13 digits (the check digit
// is added or verified) as one row of bars with a 9-module quiet zone on each side.
package barcode

import java.util.EnumMap
import matrix.BitGrid

class Ean13Writer(val kind: Int) {
    /**
     * Unlike ZXing, hints is never read and no width or height is taken: one bit per module, one
     * row, while ZXing scales and reads the MARGIN hint.
     */
    fun encode(contents: String, format: Int, hints: EnumMap<*, *>?): BitGrid {
        require(format == 8) { "Can only encode EAN_13" }
        require(contents.all { it in '0'..'9' } && contents.length in 12..13) { "Requested contents should be 12 or 13 digits long" }
        val digits = contents.map { it - '0' }.toMutableList()
        val check = (10 - digits.take(12).withIndex().sumOf { (i, d) -> if (i % 2 == 0) d else d * 3 } % 10) % 10
        if (digits.size == 13) require(digits[12] == check) { "Contents do not pass checksum" } else digits.add(check)
        val parity = FIRST_DIGIT_PARITY[digits[0]]
        val modules = StringBuilder("101")
        for (i in 1..6) {
            val l = L_PATTERNS[digits[i]]
            modules.append(if (parity shr (6 - i) and 1 == 1) l.reversed().map { if (it == '1') '0' else '1' }.joinToString("") else l)
        }
        modules.append("01010")
        for (i in 7..12) modules.append(L_PATTERNS[digits[i]].map { if (it == '1') '0' else '1' }.joinToString(""))
        modules.append("101")
        val grid = BitGrid(modules.length + 18, 1)
        modules.forEachIndexed { i, c -> if (c == '1') grid.set(i + 9, 0) }
        return grid
    }

    private companion object {
        val L_PATTERNS = listOf(
            "0001101", "0011001", "0010011", "0111101", "0100011", "0110001", "0101111", "0111011", "0110111", "0001011"
        )
        /** Bit set = G (even) pattern for digits 2 to 7, by the first digit. */
        val FIRST_DIGIT_PARITY = intArrayOf(0x00, 0x0B, 0x0D, 0x0E, 0x13, 0x19, 0x1C, 0x15, 0x16, 0x1A)
    }
}
