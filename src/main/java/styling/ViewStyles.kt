/*
 * Builds a GradientDrawable and wraps it in a RippleDrawable, so one call sets the fill, optional
 * corners and border, and the press feedback.
 */
package styling

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.view.View

/** Backgrounds drawn in code, so list rows follow the chat theme's colours. */
object ViewStyles {
    /**
     * Gives [view] a [color] fill; [cornerRadius] (px) rounds it, a [strokeWidth] above 0 adds an
     * outline in [strokeColor], and a press shows a black ripple of alpha [rippleAlpha] (0-255).
     */
    @JvmStatic
    fun applyBackground(view: View, color: Int, strokeColor: Int?, cornerRadius: Int?, strokeWidth: Int, rippleAlpha: Int) {
        val shape = GradientDrawable()
        shape.setColor(color)
        if (cornerRadius != null) shape.cornerRadius = cornerRadius.toFloat()
        // An outline needs both a width above 0 and a colour; a width of 0 or a null colour leaves
        // none.
        if (strokeWidth > 0 && strokeColor != null) shape.setStroke(strokeWidth, strokeColor)
        // Only the alpha varies: 0 gives an invisible ripple and 255 an opaque black one.
        val ripple = ColorStateList.valueOf(Color.argb(rippleAlpha, 0, 0, 0))
        // No mask is given, so the ripple is clipped to the shape's content, including its rounded
        // corners.
        view.background = RippleDrawable(ripple, shape, null)
    }
}
