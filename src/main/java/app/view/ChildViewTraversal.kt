package app.view

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants

// Yields the view itself, then walks on from its children when it is a group.
val View.childViews: Sequence<View> get() = sequence {
    yield(this@childViews)
    // core-ktx walks the group's descendants depth first.
    if (this@childViews is ViewGroup) yieldAll(this@childViews.descendants)
}
