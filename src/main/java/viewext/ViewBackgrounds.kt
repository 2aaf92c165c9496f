/*
 * Builds a new GradientDrawable on each call and installs it as the view's background.
 */
package viewext

import android.graphics.drawable.GradientDrawable
import android.view.View

/**
 * Fills the view's background with [color]; [radii] (eight values in px, two per corner, as
 * GradientDrawable takes them) round the corners, and without them the corners stay square.
 */
fun View.setRoundedBackground(color: Int, radii: FloatArray? = null) {
    val shape = GradientDrawable()
    shape.setColor(color)
    // A null radii array leaves GradientDrawable with no corner rounding.
    if (radii != null) shape.cornerRadii = radii
    background = shape
}
