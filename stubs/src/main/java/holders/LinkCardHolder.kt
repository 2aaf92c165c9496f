// Stand-in for a Zoho SalesIQ (Mobilisten) view holder under a renamed name: a link message card.
package holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class LinkCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /** The preview view; null when the link has no preview. */
    @JvmField
    var linkPreview: View? = null
}
