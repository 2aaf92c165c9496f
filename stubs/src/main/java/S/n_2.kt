// Stand-in for Compose foundation's internal Selection.AnchorInfo: one end of a selection, as text
// direction (a), offset (b) and selectable id (c).
package S

import androidx.compose.ui.text.style.ResolvedTextDirection

class n_2(@JvmField val a: ResolvedTextDirection, @JvmField val b: Int, @JvmField val c: Long)
