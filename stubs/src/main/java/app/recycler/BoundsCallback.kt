// Stand-in for recyclerview's ViewBoundsCheck.Callback (package-private there): the parent's and
// the children's edges that a bounds check compares.
package app.recycler

import android.view.View

interface BoundsCallback {
    fun getChildAt(i: Int): View

    fun getParentStart(): Int

    fun getParentEnd(): Int

    fun getChildStart(view: View): Int

    fun getChildEnd(view: View): Int
}
