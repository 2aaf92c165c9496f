// Stand-in for a Zoho SalesIQ (Mobilisten) view holder under a renamed name: a knowledge-base resource row.
package holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import models.ResourceSelection

class ResourceSelectionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField
    var selectHandler: ((ResourceSelection) -> Unit)? = null
}
