/*
 * Inflates the feedback bottom-sheet layout without a parent, makes it the content of
 * MainActivity's searchDialog and shows the dialog. It then wires the container and the label to
 * MainClickListener kinds 23 and 24.
 */
package app.ui.listeners

import androidx.databinding.DataBindingUtil
import app.binding.AbstractRowBinding
import com.obtarix.routemap.R
import com.obtarix.routemap.ui.main.MainActivity

suspend fun setupDialog(activity: MainActivity) {
    val dialogBinding: AbstractRowBinding =
        DataBindingUtil.inflate(
            activity.layoutInflater,
            R.layout.bottom_sheet_feedback,
            null,
            false
        )
    activity.searchDialog.setContentView(dialogBinding.root)
    activity.searchDialog.show()

    dialogBinding.containerLayout.setOnClickListener(MainClickListener(activity, 23))

    dialogBinding.labelView.setOnClickListener(MainClickListener(activity, 24))
}
