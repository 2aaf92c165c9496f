/*
 * A View that passes its drawable state on to an optional overlay drawable and paints that overlay
 * over its own content.
 */
package widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

/**
 * A view that draws [highlightDrawable] over itself while it is set; clearing it and refreshing the
 * drawable state (TaskRunnable kind 7) removes the highlight.
 */
open class StateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var highlightDrawable: Drawable? = null

    public override fun drawableStateChanged() {
        super.drawableStateChanged()
        // Handing over the view's state lets a stateful overlay, such as a selector, change with
        // press or focus.
        highlightDrawable?.state = drawableState
        // invalidate forces a redraw, so a changed overlay, or its removal, shows at once.
        invalidate()
    }

    override fun onDraw(canvas: android.graphics.Canvas) {
        super.onDraw(canvas)
        highlightDrawable?.let {
            // Bounds are set on every draw, so the overlay follows changes in the view's size.
            it.setBounds(0, 0, width, height)
            it.draw(canvas)
        }
    }
}
