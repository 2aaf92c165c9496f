/*
 * Builds one BottomSheetDialog with the watermark layout at construction. show displays that same
 * dialog each time.
 */
package app.dialog

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obtarix.routemap.R

/** Sheet shown when the user switches the watermark off in settings. */
class SettingsBottomSheet(context: Context) {
    private val dialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme).apply {
        setContentView(R.layout.bottomsheet_watermark)
    }

    fun show() = dialog.show()
}
