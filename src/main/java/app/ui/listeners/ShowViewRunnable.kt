/*
 * Reveals one LinearLayout inside a ConstraintLayout and starts the given animation on it; which
 * picks the child: 0 search_results, 1 design_drawer_header, any other value home_container.
 */
package app.ui.listeners

import android.view.View
import android.view.animation.Animation
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.obtarix.routemap.R

class ShowViewRunnable(private val view: View, private val animation: Animation, private val which: Int) : Runnable {
    override fun run() {
        when (which) {
            // The view must be a ConstraintLayout holding a LinearLayout with that id, or the cast
            // or the null lookup throws.
            0 -> { val layout = (view as ConstraintLayout).findViewById<LinearLayout>(R.id.search_results); layout.visibility = View.VISIBLE; layout.startAnimation(animation) }
            1 -> { val layout = (view as ConstraintLayout).findViewById<LinearLayout>(R.id.design_drawer_header); layout.visibility = View.VISIBLE; layout.startAnimation(animation) }
            else -> { val layout = (view as ConstraintLayout).findViewById<LinearLayout>(R.id.home_container); layout.visibility = View.VISIBLE; layout.startAnimation(animation) }
        }
    }
}
