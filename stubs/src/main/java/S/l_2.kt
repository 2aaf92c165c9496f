// Stand-in for Compose foundation's internal SelectionLayout: the handle being dragged (b), the
// selectable being adjusted (d) and the handles' cross status (e()).
package S

import Ab.r_2

class l_2(@JvmField val b: Boolean, @JvmField val d: r_2, private val crossStatus: k_2) {
    fun e(): k_2 = crossStatus
}
