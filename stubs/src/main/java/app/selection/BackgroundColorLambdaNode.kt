// Stand-in for Compose foundation's internal HandlePositionProvider: places the handle popup so
// its reference corner is at the handle's position inside the anchor.
package app.selection

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.round
import androidx.compose.ui.window.PopupPositionProvider
import app.ui.AlignmentSpec

class BackgroundColorLambdaNode(
    private val alignment: AlignmentSpec,
    private val offsetProvider: InputHandlerLambda
) : PopupPositionProvider {
    /** The last specified position, kept while the handle's position is unspecified. */
    private var previous = IntOffset.Zero

    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset {
        val position = Offset(offsetProvider.provide())
        if (position.isSpecified) previous = position.round()
        val x = anchorBounds.left + previous.x
        val y = anchorBounds.top + previous.y
        return when (alignment) {
            AlignmentSpec.TopLeft -> IntOffset(x, y)
            AlignmentSpec.TopRight -> IntOffset(x - popupContentSize.width, y)
        }
    }
}
