// Stand-in for a Zoho SalesIQ (Mobilisten) listener under a renamed name: keeps the dropdown's chips and buttons in step with the selection.
package selection

import android.view.View
import android.widget.TextView
import com.zoho.livechat.android.ui.customviews.FlowLayout

class SelectionListener(
    @JvmField val holder: Any,
    @JvmField val chips: FlowLayout,
    @JvmField val cancel: View,
    @JvmField val submit: TextView,
    @JvmField val kind: Int,
) : SelectionCallback {
    /** Submit is usable only while at least one option is picked. */
    override fun onSelectionChanged(selectedValues: List<*>?, callback: SelectionCallback?) {
        submit.isEnabled = !selectedValues.isNullOrEmpty()
    }
}
