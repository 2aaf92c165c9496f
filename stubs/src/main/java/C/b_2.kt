// Restart block of UiUtils.bindCompositionState with the modifier used.
package C

import androidx.compose.runtime.Composer
import app.compose.ComposeCalls.updateChangedFlags
import androidx.compose.ui.Modifier
import app.ui4.UiUtils

class b_2(
    private val state: o_2,
    private val onDismiss: Function0<Unit>,
    private val modifier: Modifier?,
    private val menuBuilder: Function1<*, *>,
    private val changed: Int,
    private val kind: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        UiUtils.bindCompositionState(state, onDismiss, modifier, menuBuilder, composer, updateChangedFlags(changed or 1))
    }
}
