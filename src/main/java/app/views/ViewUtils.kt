/*
 * The visibility helpers skip a null view. show sets VISIBLE, while hide and gone both set GONE,
 * so the view gives up its layout space.
 */
package app.views

import android.graphics.drawable.GradientDrawable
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

    /**
     * Fills [view] with [color]: [radii] (eight px values, two per corner) round the corners when
     * given, otherwise every corner is rounded by [cornerRadius] px.
     */
    @JvmStatic
    fun applyBackground(view: View, radii: FloatArray?, cornerRadius: Int, color: Int) {
        // A new drawable is made on each call, so no two views share one background.
        val shape = GradientDrawable()
        shape.setColor(color)
        // Non-null radii win, and cornerRadius is then ignored.
        if (radii != null) shape.cornerRadii = radii else shape.cornerRadius = cornerRadius.toFloat()
        view.background = shape
    }
}
