// Stand-in for a Zoho SalesIQ (Mobilisten) view holder under a renamed name: an action row.
package holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import models.ActionSelection

class ActionSelectionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField
    var selectHandler: ((ActionSelection) -> Unit)? = null
}
