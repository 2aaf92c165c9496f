/*
 * A suspending function object that opens the given bottom sheet, but only when the selected flag
 * is true at the moment it runs; otherwise it does nothing.
 */
package app.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
internal class SelectedPointCoroutine(
    private val label: SheetState,
    private val selectedState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        if (selectedState.value) {
            label.show()
        }
    }
}
