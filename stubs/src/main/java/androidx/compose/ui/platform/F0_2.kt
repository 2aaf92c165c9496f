// Stand-in for Compose ui's internal SemanticsNodeWithAdjustedBounds: a semantics node (a) as the
// content-capture manager tracks it.
package androidx.compose.ui.platform

import androidx.compose.ui.semantics.SemanticsNode

class F0_2(@JvmField val a: SemanticsNode?)
