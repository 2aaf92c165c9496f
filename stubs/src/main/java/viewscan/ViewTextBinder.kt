// Stand-in for Facebook's ViewOnClickListener.attachListener (internal to facebook-core, with no
// public counterpart): the suggested-event click listener cannot be attached from here, so bind
// attaches nothing.
package viewscan

import android.view.View

object ViewTextBinder {
    /**
     * All three arguments are ignored.
     */
    @JvmStatic
    fun bind(view: View, rootView: View, activityName: String) {
    }
}
