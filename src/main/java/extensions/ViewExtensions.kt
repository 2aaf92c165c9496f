/*
 * Small helpers that set a view's visibility or replace its background.
 */
package extensions

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.RippleDrawable
import android.view.View

/** Shows the view. */
fun View.setVisible() {
    visibility = View.VISIBLE
}

/** Hides the view and frees its space. */
fun View.setGone() {
    visibility = View.GONE
}

/** Fills the view with [color] and shows a ripple when pressed, the look of a tappable row. */
fun View.setColor(color: Int) {
    // Any earlier background is replaced. With no mask, the ripple is clipped to the colour layer,
    // so it stays within the view.
    background = RippleDrawable(ColorStateList.valueOf(0x33000000), ColorDrawable(color), null)
}
