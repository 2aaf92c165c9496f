// Restart block of UiUtils.renderCheckableItem.
package C

import androidx.compose.runtime.Composer
import app.compose.ComposeCalls.updateChangedFlags
import androidx.compose.ui.Modifier
import app.ui4.UiUtils

class c_2(
    private val state: o_2,
    private val onDismiss: Function0<Unit>,
    private val menuBuilder: Function1<*, *>,
    private val modifier: Modifier,
    private val enabled: Boolean,
    private val onOpen: Function0<Unit>,
    private val content: Function2<Composer, Int, Any?>,
    private val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        UiUtils.renderCheckableItem(
            state, onDismiss, menuBuilder, modifier, enabled, onOpen, content, composer,
            updateChangedFlags(changed or 1)
        )
    }
}
