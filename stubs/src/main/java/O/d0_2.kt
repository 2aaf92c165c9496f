// Stand-in for Compose foundation's obfuscated LegacyTextFieldState (internal there): the text
// field's latest layout (d) and the coordinates of its text layout node (c).
package O

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.TextLayoutResult

abstract class d0_2 {
    /** The latest text layout, or null before the first layout. */
    abstract fun d(): TextLayoutResult?

    /** Coordinates of the text layout node, or null while it is not attached. */
    abstract fun c(): LayoutCoordinates?
}
