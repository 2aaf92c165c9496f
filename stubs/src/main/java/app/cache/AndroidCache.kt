// Stand-in for Compose foundation's internal HandleImageCache: the selection-handle mask bitmap,
// its canvas and draw scope, reused across handles.
package app.cache

import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope

object AndroidCache {
    @JvmField var cachedBitmap: ImageBitmap? = null
    @JvmField var cachedBlurBitmap: Canvas? = null
    @JvmField var cachedCanvas: CanvasDrawScope? = null
}
