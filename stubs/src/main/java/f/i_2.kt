// Stand-in for activity-compose's private PredictiveBackHandlerCallback: runs the handler (e) in
// the composition's scope (d) when back is pressed.
package f

import androidx.activity.BackEventCompat
import androidx.activity.OnBackPressedCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch

class i_2(enabled: Boolean) : OnBackPressedCallback(enabled) {
    @JvmField var d: CoroutineScope? = null
    @JvmField var e: (suspend (Flow<BackEventCompat>) -> Unit)? = null

    /** Without progress events the handler gets an empty flow, which completes at once. */
    override fun handleOnBackPressed() {
        val handler = e ?: return
        d?.launch { handler(emptyFlow()) }
    }
}
