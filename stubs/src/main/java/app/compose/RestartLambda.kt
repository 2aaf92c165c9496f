// Restart block of JsonUtil.renderComposable (kind 5): recomposes it with the same arguments.
package app.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import app.compose.ComposeCalls.updateChangedFlags
import app.selection.InputHandlerLambda
import app.ui.AlignmentSpec
import app.util.JsonUtil

class RestartLambda(
    private val changed: Int,
    private val kind: Int,
    private val offsetProvider: InputHandlerLambda,
    private val alignment: AlignmentSpec,
    private val content: ComposableLambda
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        JsonUtil.renderComposable(offsetProvider, alignment, content, composer, updateChangedFlags(changed or 1))
    }
}
