// Stand-in for Compose foundation's internal HandleWidth and HandleHeight.
package app.selection

import androidx.compose.ui.unit.dp

object HandleSize {
    val width = 25.dp
    val height = 25.dp
}
