/*
 * Keeps the image viewer's current file in step with the selected page.
 */
package app.chat.ui

import androidx.viewpager.widget.ViewPager
import chat.ImageViewerFragment

/** Follows the image viewer's pager; kind 0 keeps the viewer's current file on the shown page. */
class PagerChangeListener(private val fragment: ImageViewerFragment, private val kind: Int) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        when (kind) {
            // A position past the end of the loaded list leaves the previous file in place.
            0 -> fragment.viewModel.uiState.value.getOrNull(position)?.let { fragment.imageFile = it.file }
        }
    }
}
