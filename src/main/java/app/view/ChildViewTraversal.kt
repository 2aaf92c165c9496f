package app.view

import android.view.View
import android.view.ViewGroup

// Yields the view itself, then walks on from its children when it is a group.
val View.childViews: Sequence<View> get() = sequence {
    yield(this@childViews)
    // Kind 0 makes the iterator read this group's children.
    if (this@childViews is ViewGroup) yieldAll(ViewTreeIterator(ArrayOrViewIterator<View>(this@childViews, 0)))
}
