// Restart block of JsonUtil.renderToggleItem: recomposes it with the same arguments.
package app.selection

import androidx.compose.runtime.Composer
import app.compose.ComposeCalls.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.ResolvedTextDirection
import app.util.JsonUtil

class ToggleItemContent(
    private val offsetProvider: InputHandlerLambda,
    private val isStart: Boolean,
    private val direction: ResolvedTextDirection,
    private val isReversed: Boolean,
    private val touchTargetSize: Long,
    private val size: Float,
    private val modifier: Modifier,
    private val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        JsonUtil.renderToggleItem(
            offsetProvider, isStart, direction, isReversed, touchTargetSize, size, modifier, composer,
            updateChangedFlags(changed or 1)
        )
    }
}
