/*
 * Hand-written view binding: inflate() builds the dialog layout and looks up its two buttons once,
 * and getRoot hands back the inflated view for the dialog.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.obtarix.routemap.R

/** Binding of dialog_export_stop (VideoActivityTask's last step): keep exporting, or stop the export. */
class ExportStopBinding private constructor(
    private val rootView: View,
    val cancelButton: TextView,
    val exportButton: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ExportStopBinding {
            // With no parent given, the root's layout_ attributes in the XML are not applied.
            val view = inflater.inflate(R.layout.dialog_export_stop, null)
            return ExportStopBinding(view, view.findViewById(R.id.keepExportingButton), view.findViewById(R.id.stopExportButton))
        }
    }
}
