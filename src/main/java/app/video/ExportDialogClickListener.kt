/*
 * Handles the two buttons of the export dialog, with the mode chosen by constructor argument
 * order. Mode 0 dismisses the dialog and opens the main screen. The other mode cancels a running
 * export and returns the activity to normal playback. This means stopping the export, resetting
 * the animator and layout, clearing the export state flows and logging the cancellation.
 */
package app.video

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.obtarix.routemap.ui.main.MainActivity
import com.obtarix.routemap.ui.video.VideoActivity
import androidx.appcompat.app.AlertDialog

class ExportDialogClickListener private constructor(
    private val mode: Int,
    private val activity: VideoActivity,
    private val dialog: AlertDialog,
) : View.OnClickListener {
    /**
     * Both public constructors take the same two arguments; only their order picks the mode, with
     * activity first giving mode 1.
     */
    constructor(activity: VideoActivity, dialog: AlertDialog) : this(1, activity, dialog)

    constructor(dialog: AlertDialog, activity: VideoActivity) : this(0, activity, dialog)

    override fun onClick(v: View) {
        when (mode) {
            0 -> activity.run {
                dialog.dismiss()
                startActivity(Intent(this, MainActivity::class.java))
            }

            else -> activity.run {
                // The export stops first and isExporting is cleared before the animator restarts,
                // so the restart runs as normal playback.
                stopExport()
                isExporting = false
                animator.run {
                    playbackBoostActive = false
                    // Speed is floored at 1 before scaling: speed 0 gives 1 / 5 = 0.2 and speed 10
                    // gives 2.0.
                    zoomFactor = speed.coerceAtLeast(1) / 5f
                    restart(true)
                }
                dialog.dismiss()
                // The root layout is reset to fill its parent in both directions, replacing any
                // size set while exporting.
                binding.rootLayout.layoutParams = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                exportInProgress.value = false
                exportDialogVisible.value = false
                analyticsManager.logEvent("export_canceled")
            }
        }
    }
}
