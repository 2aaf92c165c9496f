// Stand-in for Compose foundation's internal boundary function of a SelectionAdjustment: the
// packed TextRange (start high, end low) around an offset.
package S

import Ab.r_2

fun interface j_2 {
    fun a(info: r_2, offset: Int): Long
}
