/*
 * Extension helpers that restyle a view's background and change its margins in place.
 */
package viewutils

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup

/**
 * Gives the view a filled background of [color] with the eight [cornerRadii] (pairs of x/y radii
 * from top-left clockwise) and, when [strokeColor] is given, a one pixel border of that colour.
 */
fun View.setRoundedBackground(cornerRadii: FloatArray, strokeColor: Int?, color: Int) {
    val shape = GradientDrawable()
    shape.shape = GradientDrawable.RECTANGLE
    shape.cornerRadii = cornerRadii
    shape.setColor(color)
    // The border is 1 raw pixel, not dp, so it looks thinner on dense screens.
    if (strokeColor != null) shape.setStroke(1, strokeColor)
    background = shape
}

/** Sets the given margins in pixels; a null margin keeps its current value. */
fun View.setMargins(start: Int? = null, top: Int? = null, end: Int? = null, bottom: Int? = null) {
    // Views whose layout params carry no margins are left unchanged.
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    // Start and end map to the left and right margins, so they do not flip in right-to-left
    // layouts.
    params.setMargins(
        start ?: params.leftMargin,
        top ?: params.topMargin,
        end ?: params.rightMargin,
        bottom ?: params.bottomMargin
    )
    // Reassigning the params requests a new layout, so the new margins take effect.
    layoutParams = params
}
