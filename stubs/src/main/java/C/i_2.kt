// Stand-in for Compose foundation's internal ContextMenuPopupPositionProvider: opens the menu at
// the click position, flipped or clamped so it stays inside the window.
package C

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

class i_2(private val localPosition: IntOffset) : PopupPositionProvider {
    /**
     * layoutDirection is ignored here, so in right-to-left layouts the menu still opens to the
     * right, whereas Compose prefers the left there.
     */
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset = IntOffset(
        align(anchorBounds.left + localPosition.x, popupContentSize.width, windowSize.width),
        align(anchorBounds.top + localPosition.y, popupContentSize.height, windowSize.height)
    )

    /** After the position if it fits, else before it if that fits, else against the far edge. */
    private fun align(position: Int, size: Int, total: Int): Int = when {
        position + size <= total -> position
        position - size >= 0 -> position - size
        else -> maxOf(0, total - size)
    }
}
