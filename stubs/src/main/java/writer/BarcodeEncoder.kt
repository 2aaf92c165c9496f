// Stand-in for ZXing's Writer (ZXing is not served); formats are numbered from 1, as in
// FormatNames.
package writer

import java.util.EnumMap
import matrix.BitGrid

interface BarcodeEncoder {
    /**
     * ZXing's encode also takes a width and height; this one takes no size.
     */
    fun encode(contents: String?, format: Int, hints: EnumMap<*, *>?): BitGrid
}
