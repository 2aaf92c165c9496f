/*
 * A null-tolerant extension, so callers can hide optional views without checks.
 */
package viewext

import android.view.View

/** Takes the view out of the layout (GONE); nothing for null. */
fun View?.hide() {
    this?.visibility = View.GONE
}
