// Content of the selection-handle popup: the handle box, shown while the provider has a position.
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.selection

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ViewConfiguration
import app.util.JsonUtil

class RenderComposable(
    private val viewConfiguration: ViewConfiguration,
    private val touchTargetSize: Long,
    private val isLeft: Boolean,
    private val modifier: Modifier,
    private val offsetProvider: InputHandlerLambda
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            val visible = { offsetProvider.provide() != Offset.Unspecified.packedValue }
            JsonUtil.renderClickableBox(0, composer, modifier, visible, isLeft)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
