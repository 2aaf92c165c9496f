// Stand-in for Compose foundation's internal ContextMenuState: the observable menu status.
package C

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class o_2 {
    @JvmField val a: MutableState<n_2> = mutableStateOf(n_2.Closed)
}
