// Restart block of JsonUtil.renderClickableBox: recomposes it with the same arguments.
package app.selection

import androidx.compose.runtime.Composer
import app.compose.ComposeCalls.updateChangedFlags
import androidx.compose.ui.Modifier
import app.util.JsonUtil

class ClickableItemContent(
    private val modifier: Modifier,
    private val onDraw: Function0<*>,
    private val isStart: Boolean,
    private val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        JsonUtil.renderClickableBox(updateChangedFlags(changed or 1), composer, modifier, onDraw, isStart)
    }
}
