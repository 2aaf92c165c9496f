// Stand-in for Compose foundation's internal HandleWidth and HandleHeight.
package app.selection

import androidx.compose.ui.unit.dp

object HandleSize {
    @JvmField val width = 25.dp
    @JvmField val height = 25.dp
}
