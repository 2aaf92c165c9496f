/*
 * Looks up one view of a message row, chosen by kind. Kind 0 returns the parent ConstraintLayout,
 * or a new one if none is found. Kind 1 returns the refresh ImageView with a ViewClickListener for
 * action 5. Any other kind returns the status TextView with g_2's movement method set.
 */
package app.chat.ui2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obtarix.routemap.R
import com.zoho.livechat.android.utils.g_2

internal class LazyViewProvider(
    private val kind: Int,
    private val root: View,
    private val fragment: BaseMessageHolder
) : () -> View? {
    override fun invoke(): View? = when (kind) {
        0 -> root.findViewById<ConstraintLayout>(R.id.parent) ?: ConstraintLayout(fragment.context)
        1 -> root.findViewById<ImageView>(R.id.refresh).apply {
            setOnClickListener(ViewClickListener(fragment, 5))
        }
        else -> root.findViewById<TextView>(R.id.tvstatus)?.apply {
            movementMethod = g_2.a()
        }
    }
}
