// Stand-in for the obfuscated media3-ui class y3.j_2 (a PlayerControlView settings row holder): main text, sub text and icon of the row.
package y3

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class j_2(val owner: n_2, view: View) : RecyclerView.ViewHolder(view) {
    @JvmField val u: TextView = view.findViewById(androidx.media3.ui.R.id.exo_main_text)
    @JvmField val v: TextView = view.findViewById(androidx.media3.ui.R.id.exo_sub_text)
    @JvmField val w: ImageView = view.findViewById(androidx.media3.ui.R.id.exo_icon)
}
