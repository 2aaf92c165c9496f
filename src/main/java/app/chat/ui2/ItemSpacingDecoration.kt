/*
 * Adds horizontal gaps to a list: 4dp before every item except the first and 16dp after the last.
 * The sides swap when J_2.f() is true.
 */
package app.chat.ui2

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.utils.J_2
import units.dp

class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)

        if (position != 0) {
            if (J_2.f()) {
                outRect.right = 4.dp
            } else {
                outRect.left = 4.dp
            }
        }

        // With a single item (position 0, count 1), only the 16dp end gap is applied.
        if (position == state.itemCount - 1) {
            if (J_2.f()) {
                outRect.left = 16.dp
            } else {
                outRect.right = 16.dp
            }
        }
    }
}
