// Restart block of UiUtils.handleBackPress.
package f

import androidx.activity.BackEventCompat
import androidx.compose.runtime.Composer
import app.compose.ComposeCalls.updateChangedFlags
import app.ui4.UiUtils
import kotlinx.coroutines.flow.Flow

class a_2(
    private val enabled: Boolean,
    private val content: suspend (Flow<BackEventCompat>) -> Unit,
    private val changed: Int,
    private val kind: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        UiUtils.handleBackPress(enabled, content, composer, updateChangedFlags(changed or 1))
    }
}
