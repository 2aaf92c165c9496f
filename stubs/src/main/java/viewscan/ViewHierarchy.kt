// Stand-in for Facebook's SuggestedEventViewHierarchy (internal to facebook-core): finds the
// clickable views of a tree and their text, using facebook-core's public codeless helpers.
package viewscan

import android.view.View

object ViewHierarchy {
    /** Every clickable view in the tree under [view], the view itself included. */
    @JvmStatic
    fun getChildViews(view: View): ArrayList<View> {
        val views = ArrayList<View>()
        if (view.isClickable) views.add(view)
        for (child in com.facebook.appevents.codeless.internal.ViewHierarchy.getChildrenOfView(view)) {
            views.addAll(getChildViews(child))
        }
        return views
    }

    /** The view's own text or, when it has none, its children's texts joined by spaces. */
    @JvmStatic
    fun getTextOfView(view: View): String {
        val text = com.facebook.appevents.codeless.internal.ViewHierarchy.getTextOfView(view)
        if (text.isNotEmpty()) return text
        return com.facebook.appevents.codeless.internal.ViewHierarchy.getChildrenOfView(view)
            .map { getTextOfView(it) }.filter { it.isNotEmpty() }.joinToString(" ")
    }
}
