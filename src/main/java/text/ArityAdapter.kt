/*
 * Serves as a four-argument function whose kind picks the job: kind 0 resolves a Typeface from
 * family, weight, style and synthesis through the target's resolver; any other kind sets a
 * ViewStructure's dimensions from four edge coordinates and returns the unit value.
 */
package text

import functions.QuadFunction

import fontstate.InputHelper

import font.DepartmentItemViewHolder
import font.TouchGestureListener
import font.TypefaceFamily
import font.TypefaceResolver
import font.TypefaceStyle
import font.ValueSupplier

import android.graphics.Typeface
import android.view.ViewStructure

import kotlin.jvm.internal.Lambda

import outcome.UnitValue

class ArityAdapter(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : Lambda<Any?>(4), QuadFunction {
    override fun invoke(p0: Any?, p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        0 -> {
            val family = p0 as TypefaceFamily
            val weight = p1 as DepartmentItemViewHolder
            val style = (p2 as TypefaceStyle).value
            val synthesis = (p3 as TouchGestureListener).value
            val self = target as MapsBannerViewHolder
            val result = (self.fontFamilyResolver as TypefaceResolver).resolve(family, weight, style, synthesis)
            // Plain values are returned directly; other results are chained onto typefaceState first.
            if (result is ValueSupplier) result.value as Typeface else InputHelper(result, self.typefaceState).also { self.typefaceState = it }.result as Typeface
        }
        else -> {
            // Arguments are left, top, right and bottom; they become position plus size with zero
            // scroll, so 10, 20, 110, 70 give width 100 and height 50.
            val left = (p0 as Number).toInt()
            val top = (p1 as Number).toInt()
            val right = (p2 as Number).toInt()
            val bottom = (p3 as Number).toInt()
            (target as ViewStructure).setDimens(left, top, 0, 0, right - left, bottom - top)
            UnitValue.INSTANCE
        }
    }
}
