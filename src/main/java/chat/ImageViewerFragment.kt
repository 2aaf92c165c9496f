package chat

import androidx.fragment.app.Fragment

/**
 * Full-screen viewer of a chat image.
 */
open class ImageViewerFragment : Fragment() {
    /** Takes the viewer off the screen it was added to. */
    fun dismissViewer() {
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}
