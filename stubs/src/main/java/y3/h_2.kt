// Stand-in for the obfuscated media3-ui class y3.h_2 (a PlayerControlView settings list adapter): its entries, the selected index and its owner.
package y3

import androidx.recyclerview.widget.RecyclerView

abstract class h_2(@JvmField val g: n_2, @JvmField val e: Array<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField var f = 0
}
