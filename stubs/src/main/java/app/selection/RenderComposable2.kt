// Stand-in for Compose foundation's internal drawSelectionHandle block: draws the handle mask,
// mirrored for the left handle, while the handle is visible.
package app.selection

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.scale
import app.util.JsonUtil

class RenderComposable2(
    private val onDraw: Function0<*>,
    private val isStart: Boolean
) : (CacheDrawScope) -> DrawResult {
    override fun invoke(scope: CacheDrawScope): DrawResult {
        val image = JsonUtil.createBlurMask(scope, scope.size.width / 2)
        // The tint is fixed here, whereas Compose takes the handle colour from
        // LocalTextSelectionColors.
        val colorFilter = ColorFilter.tint(Color(0xFF4286F4))
        return scope.onDrawWithContent {
            drawContent()
            if (onDraw.invoke() != false) {
                if (isStart) {
                    scale(-1f, 1f) { drawImage(image, colorFilter = colorFilter) }
                } else {
                    drawImage(image, colorFilter = colorFilter)
                }
            }
        }
    }
}
