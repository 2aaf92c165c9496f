// Stand-in for Compose foundation's internal SelectableInfo: one selectable's raw handle offsets
// and text layout.
package Ab

import S.n_2
import androidx.compose.ui.text.TextLayoutResult

class r_2(
    @JvmField val a: Long,
    @JvmField val b: Int,
    @JvmField val c: Int,
    @JvmField val d: Int,
    @JvmField val e: TextLayoutResult
) {
    /** The anchor at offset, with the text direction there. */
    fun c(offset: Int): n_2 = n_2(e.getBidiRunDirection(offset), offset, a)
}
