package app.views

import android.view.View

/** Null-safe visibility switches for views a layout may not have. */
object ViewUtils {
    @JvmStatic
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.GONE
    }

    /** Same as hide; both names are called. */
    @JvmStatic
    fun gone(view: View?) = hide(view)
}
