// Stand-in for a Zoho SalesIQ (Mobilisten) view holder under a renamed name: the "load earlier messages" status row.
package holders

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.modules.messages.domain.entities.Message

class ChatStatusHolder(
    @JvmField val itemLayout: View,
    @JvmField val progressBar: ProgressBar,
    @JvmField val statusText: TextView,
) : RecyclerView.ViewHolder(itemLayout) {
    @JvmField
    var message: Message? = null

    fun getHolderPosition(): Int = bindingAdapterPosition
}
