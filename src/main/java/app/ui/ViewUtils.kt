/*
 * Both outcomes end the same way: the indicator is set to GONE, so it also gives up its layout
 * space. A null view is skipped.
 */
package app.ui

import android.view.View

/** Shows the outcome of an image load on the row's loading indicator. */
object ViewUtils {
    /** The load ended without an image: the indicator goes away. */
    @JvmStatic
    fun onLoadFailed(loadingView: View?) {
        loadingView?.visibility = View.GONE
    }

    /** The image is in: the indicator goes away. */
    @JvmStatic
    fun onLoadSucceeded(loadingView: View?) {
        loadingView?.visibility = View.GONE
    }
}
