// Restart block of UiUtils.bindCompositionState for the closed menu (no modifier).
package C

import androidx.compose.runtime.Composer
import app.compose.ComposeCalls.updateChangedFlags
import app.ui4.UiUtils

class a_2(
    private val state: o_2,
    private val onDismiss: Function0<Unit>,
    private val menuBuilder: Function1<*, *>,
    private val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        UiUtils.bindCompositionState(state, onDismiss, null, menuBuilder, composer, updateChangedFlags(changed or 1))
    }
}
